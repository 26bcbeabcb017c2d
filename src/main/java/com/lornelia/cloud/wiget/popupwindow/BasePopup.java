/*
 * PopupWindow base that inflates or takes a content view, sizes it to wrap content and makes it
 * focusable. It offers view lookup, string lookup and window-alpha helpers for subclasses, and
 * dismiss is skipped while the owning Activity is finishing.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

public class BasePopup extends PopupWindow {
    private final Context context;
    private final View contentView;
    public BasePopup(Context context, @LayoutRes int layoutResID) {
        // Inflated with no parent, so root layout params in the XML are not applied.
        this(context, LayoutInflater.from(context).inflate(layoutResID, null));
    }

    public BasePopup(Context context, View contentView) {
        this.contentView = contentView;
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background with focusable set lets outside touches and the back key close the
        // popup.
        setBackgroundDrawable(new ColorDrawable());
    }

    public <T extends View> T findViewById(int id) {
        // Returns null when no content view was given.
        if (contentView == null)
            return null;
        return contentView.findViewById(id);
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing are printed, not thrown.
            if (canDismiss()) {
                super.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getString(@StringRes int resID) {
        return context.getResources().getString(resID);
    }

    /**
     * Contexts that are not Activities can always dismiss.
     */
    protected boolean canDismiss() {
        if (getContext() instanceof Activity) {
            return !((Activity) getContext()).isFinishing();
        } else {
            return true;
        }
    }

    public void setWindowAlpha(float alpha) {
        // Casts the context to Activity, so this throws ClassCastException for any other context.
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }
}
