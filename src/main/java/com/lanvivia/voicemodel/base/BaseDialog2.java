/*
 * Base for dialogs built from a subclass layout. onCreate inflates getLayoutId(), looks up the
 * optional tv_submit and tv_cancel views, binds ButterKnife, runs initData and wires both buttons
 * to the DialogClickListener; each click also dismisses the dialog. show() applies the width and
 * gravity to the window after super.show(), using the stored gravity and horizontalMarginDp, so
 * setters take effect on the next show. The window background is made transparent so the layout's
 * own background shapes the dialog.
 */
package com.lanvivia.voicemodel.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

/**
 * describe：创建Dialog基类
 */
public abstract class BaseDialog2 extends Dialog {
    /**
     * Dialog显示在屏幕的中心
     */
    public static final int GRAVITY_CENTER = 1;
    /**
     * Dialog显示在屏幕的底部
     */
    public static final int GRAVITY_BOTTOM = 2;

    /**
     * Dialog显示在屏幕的顶部
     */
    public static final int GRAVITY_TOP = 3;

    // Dialog 的显示的加载位置，默认显示在中间
    private int gravity = GRAVITY_CENTER;
    // 点击屏幕外是否关闭Dialog
    private boolean canceledOnTouchOutside = true;
    // 宽度的边距
    private int horizontalMarginDp = 25;
    /**
     * Null until onCreate first runs.
     */
    private View contentView;
    protected Context context;
    /**
     * submit maps to onRightClickListener and cancel to onLeftClickListener; may be null.
     */
    protected DialogClickListener listener;
    /**
     * Null when the layout has no view with this id, and setClickListeners then skips it.
     */
    protected TextView submitButton;
    protected TextView cancelButton;
    public BaseDialog2(@NonNull Context context) {
        // Theme 0 lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    protected abstract int getLayoutId();

    public BaseDialog2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected abstract void initData(Bundle savedInstanceState);

    public View getContentView(){
        return contentView;
    }

    /**
     * 设置dialog的宽度和显示位置
     */
    private void setWindowGravity(int gravity) {
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the margin on both sides. For example, with the default
        // 25 dp on a 1080 px screen at 3x density, 1080 - 150 = 930 px.
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(horizontalMarginDp * 2);
        if (gravity == GRAVITY_CENTER) {
            lp.gravity = Gravity.CENTER;
        } else if (gravity == GRAVITY_BOTTOM) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.gravity = Gravity.TOP;
        }
        window.setAttributes(lp);
    }

    /**
     * 设置dialog的高度
     */
    public void setHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applied at once, in pixels; show() recomputes only width and gravity, so the height set
        // here stays.
        lp.height = height;
        window.setAttributes(lp);
    }

    /**
     * 设置dialog两端的边距
     */
    public void setHorizontalMarginDp(int margin) {
        // Read only in show(), so it has to be called before show to apply.
        horizontalMarginDp = margin;
    }

    /**
     * 对话框显示在屏幕的顶部、底部或中间
     */
    public void setGravity(int gravity) {
        // Only stored; it takes effect the next time show() runs.
        this.gravity = gravity;
    }

    /**
     * 按指定位置显示对话框
     */
    public void showWithGravity(int gravity) {
        setGravity(gravity);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, getLayoutId(), null);
        submitButton = contentView.findViewById(R.id.tv_submit);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        setContentView(contentView);
        // Bound after setContentView and before initData, so subclasses can use @BindView fields
        // in initData.
        ButterKnife.bind(this, contentView);
        initData(savedInstanceState);
        // Listeners are attached after initData. The listener field is read at click time, so
        // setListener works at any point before a click.
        setClickListeners();
        // Reapplies the stored flag, since setTouchOutsideCancelable may have run before creation.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    public void show() {
        super.show();
        // Any value other than CENTER or BOTTOM is passed on as GRAVITY_TOP, matching
        // setWindowGravity's fallback.
        if (gravity == GRAVITY_CENTER) {
            setWindowGravity(GRAVITY_CENTER);
        } else if (gravity == GRAVITY_BOTTOM) {
            setWindowGravity(GRAVITY_BOTTOM);
        } else {
            setWindowGravity(GRAVITY_TOP);
        }
    }

    protected void setClickListeners() {
        if (submitButton !=null){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notifies the listener, if there is one, and then dismisses, so the dialog
                    // closes even with no listener.
                    if (listener !=null){
                        listener.onRightClickListener(view);
                    }
                    dismiss();
                }
            });
        }
        if (cancelButton !=null){
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener !=null){
                        listener.onLeftClickListener(view);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置是否点击屏幕的外部使dialog消失
     * @param canceledOnTouchOutside
     */
    public void setTouchOutsideCancelable(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Applied immediately as well as stored, so it works both before and after onCreate.
        setCanceledOnTouchOutside(this.canceledOnTouchOutside);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
