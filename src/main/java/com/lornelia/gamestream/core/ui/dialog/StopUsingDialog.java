/*
 * Shows a stop-using notice that back and outside touches cannot dismiss. Its confirm button runs
 * the optional callback, closes the dialog and finishes the given activity.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class StopUsingDialog extends PromptDialog {
    private StopUsingCallback stopCallback;

    public interface StopUsingCallback {
        void onConfirm();
    }

    public StopUsingDialog(@NonNull Context context) {
        super(context);
    }

    public void setStopCallback(StopUsingCallback callback) {
        this.stopCallback = callback;
    }

    public void showStopTip(final Activity activity, String msg) {
        String content = getContext().getResources().getString(R.string.dl_tip_stop_using);
        // A null or empty message falls back to the dl_tip_stop_using string.
        setContentText(TextUtils.isEmpty(msg) ? content : msg);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();

        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (stopCallback != null) {
                    stopCallback.onConfirm();
                }
                // The callback runs before the dialog closes and the activity finishes.
                dismissWithAnimation();
                activity.finish();
            }
        });
    }
}
