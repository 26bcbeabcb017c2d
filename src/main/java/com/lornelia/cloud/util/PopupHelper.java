/*
 * Popup helpers for Android screens: one dims or restores an Activity window through its alpha,
 * the other shows a delete popup anchored to a clicked view and returns the PopupWindow so the
 * caller can dismiss it.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class PopupHelper {

    public static void setWindowAlpha(Context context, float alpha){
        // context must be an Activity or the cast throws ClassCastException; the alpha applies to
        // the whole window.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static PopupWindow showDeletePopup(Context context, View clickView, View.OnClickListener listener) {
        View giftPopup = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);
        TextView textView = giftPopup.findViewById(R.id.tv_delete);
        textView.setOnClickListener(listener);
        final PopupWindow mGiftPopupWindow = new PopupWindow(giftPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftPopup.measure(0, 0);
        mGiftPopupWindow.setOutsideTouchable(true);
        // Shifts the popup right by a third of the anchor's width and up by its full height, so it
        // sits over the clicked view rather than below it.
        int offsetX = (int) (clickView.getWidth() * 0.33);
        final int offsetY = -clickView.getHeight();
        mGiftPopupWindow.showAsDropDown(clickView, offsetX, offsetY);
        return mGiftPopupWindow;
    }
}
