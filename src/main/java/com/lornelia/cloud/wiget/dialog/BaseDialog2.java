/*
 * Abstract base for dialogs built from a subclass layout. onCreate inflates getLayoutId(), looks
 * up the optional tv_submit and tv_cancel views, binds ButterKnife and calls onInitView. It then
 * wires submit and cancel to ClickListener, followed by dismiss. show and dismiss do nothing when
 * the context is null, or when it is an Activity that IntentUtil reports as not alive. After each
 * show that goes through, the window width and gravity are recomputed from gravity, fullWidth and
 * widthMargin. A dismiss that goes through clears the context, so every later show or dismiss is a
 * no-op.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.IntentUtil;
import com.lornelia.cloud.util.ScreenUtils;

public abstract class BaseDialog2 extends Dialog {

    /**
     * applyGravity matches only GRAVITY_CENTER and GRAVITY_BOTTOM; GRAVITY_TOP and any other value
     * fall through to Gravity.TOP.
     */
    public static final int GRAVITY_CENTER = 0x01;
    public static final int GRAVITY_BOTTOM = 0x02;
    public static final int GRAVITY_TOP = 0x03;


    private int gravity = GRAVITY_CENTER;


    /**
     * Stored so that onCreate can apply a choice made before the dialog was created.
     */
    private boolean canceledOnTouchOutside = true;
    protected boolean fullWidth;
    /**
     * Margin in dp taken off each side of the window width.
     */
    private int widthMargin = 25;

    private View contentView;

    protected TextView submitView;
    protected TextView cancelView;

    protected ClickListener clickListener;

    protected Context mContext;

    public BaseDialog2(@NonNull Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public BaseDialog2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private void applyGravity(int gravity) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // fullWidth picks the screen's long side, otherwise the short side is used. Example: a
        // short side of 1080 px, the default margin of 25 and dpToPx(50) returning 150 give a
        // width of 1080 - 150 = 930 px.
        int screenWidth = fullWidth ? ScreenUtils.getLongSide() : ScreenUtils.getShortSide();
        layoutParams.width = screenWidth - ScreenUtils.dpToPx(widthMargin * 2);

        if (gravity == GRAVITY_CENTER) {
            layoutParams.gravity = Gravity.CENTER;
        } else if (gravity == GRAVITY_BOTTOM) {
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            layoutParams.gravity = Gravity.TOP;
        }
        getWindow().setAttributes(layoutParams);
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    public View getContentView() {
        return contentView;
    }

    protected void bindClickListeners() {
        // Both views are optional; a layout without those ids gets no default handlers.
        if (submitView != null) {
            submitView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onSubmit(v);
                }
                dismiss();
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onCancel(v);
                }
                dismiss();
            });
        }
    }

    @Override
    public void dismiss() {
        // The context is null once this dialog has already been dismissed.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!IntentUtil.isActivityAlive(activity)) {
                return;
            }
        }
        super.dismiss();
        // Clearing the context releases the Activity and stops this instance from being shown
        // again.
        mContext = null;
    }

    /**
     * The value is also kept in the field, which onCreate passes to setCanceledOnTouchOutside.
     */
    public void setCanceledOnTouch(boolean canceled) {
        canceledOnTouchOutside = canceled;
        setCanceledOnTouchOutside(canceled);
    }

    /**
     * setHeight, setSize and setWidth change the window at once, but the next show() overwrites
     * the width in applyGravity.
     */
    public void setHeight(int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setSize(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setWidth(int width) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    public void setWidthMargin(int widthMargin) {
        this.widthMargin = widthMargin;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void showWithGravity(int gravity) {
        setGravity(gravity);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(mContext, getLayoutId(), null);
        submitView = contentView.findViewById(R.id.tv_submit);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        setContentView(contentView);
        // Bound after setContentView and before onInitView, so fields bound by ButterKnife are
        // ready inside onInitView.
        ButterKnife.bind(this, contentView);
        onInitView(savedInstanceState);
        // Runs after onInitView, so handlers a subclass set on submitView or cancelView there are
        // replaced by these.
        bindClickListeners();
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The transparent window background lets the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!IntentUtil.isActivityAlive(activity)) {
                return;
            }
        }
        super.show();
        // Runs after super.show(), so onCreate has run and the window attributes exist.
        applyGravity(gravity);
    }

    public interface ClickListener {
        void onSubmit(View view);

        void onCancel(View view);
    }
}
