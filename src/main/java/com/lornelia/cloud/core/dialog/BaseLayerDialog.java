/*
 * Dialog that hosts one content view inside a full-size FrameLayout and sizes its window from the
 * width and height given at construction. setViewWithPadding is the single path that installs
 * content: it replaces the container's child, records it for the button-listener setters and
 * recomputes the window size. The listener setters therefore only take effect after a DialogLayer
 * has been set. Subclasses pass null to the constructor and call setView after building their
 * layer. show and dismiss wrap the platform calls and drop their exceptions.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.core.common.component.dialoglayer.DialogLayer;

public class BaseLayerDialog extends Dialog {
    private final Activity activity;
    private final int width;
    private int height;
    private final FrameLayout container;
    private static final int DEFAULT_LEVEL = 3;
    private View currentView;

    public BaseLayerDialog(@NonNull Activity activity, View content, int width, int height) {
        this(activity, content, width, height, false);
    }


    public BaseLayerDialog(@NonNull Activity activity, View view, int width, int height, boolean isTransparent) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(isTransparent){
            container.setBackgroundColor(Color.TRANSPARENT);
        }else{
            container.setBackgroundResource(R.drawable.dl_base_dialog_bg);
        }
        setContentView(container);
        if (view != null) {
            setView(view);
        }
    }

    private void updateLayoutParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams p = window.getAttributes();
        // WRAP_CONTENT and MATCH_PARENT pass through unchanged. Other sizes get 2 * DEFAULT_LEVEL
        // (6) added before conversion, so a width of 280 is passed as 286.
        if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
            //后续可能要取消，否则需要每个使用的地方都要扣掉padding值
            p.width = AppUtils.dp2pxWithContext(getContext(), width + 2 * DEFAULT_LEVEL);
        } else {
            p.width = width;
        }
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            //后续可能要取消，否则需要每个使用的地方都要扣掉padding值
            p.height = AppUtils.dp2pxWithContext(getContext(), height + 2 * DEFAULT_LEVEL);
        } else {
            p.height = height;
        }
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }


    public BaseLayerDialog setNegativeListener(View.OnClickListener listener){
        // Does nothing when the current view is not a DialogLayer, and returns this for chaining.
        if(currentView != null && currentView instanceof DialogLayer){
            ((DialogLayer)currentView).setNegativeBtnListener(listener);
        }
        return this;
    }

    public BaseLayerDialog setPositiveListener(View.OnClickListener listener){
        if(currentView != null && currentView instanceof DialogLayer){
            ((DialogLayer)currentView).setPositiveBtnListener(listener);
        }
        return this;
    }


    public void setView(View view) {
        setViewWithPadding(view, 0);
    }

    @Override
    public void dismiss() {
        try {
            // Dismiss also runs while the activity is finishing, so the window is removed.
            if (activity != null) {
                super.dismiss();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    public void setViewWithPadding(View view, int padding) {
        int dpPadding;
        // A padding of 0 is used as is. Any other value goes through dp2pxWithContext with the
        // view's context, and the same amount is applied to all four sides.
        if (padding == 0) {
            dpPadding = padding;
        } else {
            dpPadding = AppUtils.dp2pxWithContext(view.getContext(), padding);
        }
        currentView = view;
        // Removing first keeps at most one child, so setView replaces the content rather than
        // stacking it.
        container.removeAllViews();
        container.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
        container.addView(view);
        updateLayoutParams();
    }
    @Override
    public void show() {
        try {
            // Skips the call while the activity is finishing or the dialog is already showing, so
            // two show calls show it once. Any exception from the platform call is dropped.
            if (activity != null && !activity.isFinishing() && !isShowing()) {
                super.show();
            }
        } catch (Exception e) {
        }
    }
}
