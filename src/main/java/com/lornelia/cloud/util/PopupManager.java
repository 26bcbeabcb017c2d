package com.lornelia.cloud.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lornelia.cloud.wiget.popupwindow.SharePopup;

/**
 * Holds the invite-share sheet a web page opens: one at a time, shown at the bottom of the page
 * and dismissed when the page asks or the keyboard comes up.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private SharePopup sharePopup;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, View parent, String title, String desc, String url) {
        dismiss();
        sharePopup = new SharePopup(context, title, desc, url);
        sharePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        sharePopup = null;
    }
}
