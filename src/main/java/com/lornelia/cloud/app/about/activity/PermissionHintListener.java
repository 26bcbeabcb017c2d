/*
 * Dialog callback for the feedback screen: pressing the hint dialog's right button opens the image
 * picker, and other buttons do nothing.
 */
package com.lornelia.cloud.app.about.activity;

import com.lornelia.cloud.wiget.dialog.HintDialog;

class PermissionHintListener implements HintDialog.OnResultListener {

    final FeedbackActivity activity;

    PermissionHintListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int which) {
        if (which == HintDialog.RIGHT_BUTTON) {
            activity.pickImages();
        }
    }

}
