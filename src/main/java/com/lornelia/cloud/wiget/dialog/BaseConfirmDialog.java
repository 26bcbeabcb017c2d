/*
 * Provides an abstract base for confirm dialogs whose subclass supplies the layout id and fills in
 * the content. onCreate inflates that layout, looks up tv_submit and tv_cancel, binds ButterKnife,
 * lets the subclass set up its content, then wires the two buttons so each one notifies the
 * listener and dismisses. The gravity, side margin and outside-touch settings are stored in fields
 * first, and the width and gravity are written to the window only in show(), after the window
 * exists.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.kf5.sdk.e.h.a_2;

public abstract class BaseConfirmDialog extends Dialog {
    /**
     * dialog对外监听回调
     */
    public interface ButtonClickListener{
        /**
         * Fired by the tv_cancel view just before the dialog dismisses itself.
         */
        void onLeftClickListener(View v);
        /**
         * Fired by the tv_submit view just before the dialog dismisses itself.
         */
        void onRightClickListener(View v);
    }

    /**
     * applyGravity maps any value other than GRAVITY_CENTER or GRAVITY_BOTTOM to Gravity.TOP.
     */
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_BOTTOM = 2;
    public static final int GRAVITY_TOP = 3;
    /**
     * Used only to inflate the layout in onCreate, and cleared in dismiss.
     */
    protected Context context;
    /**
     * Both stay null when the layout lacks tv_submit or tv_cancel, and bindButtons skips a null
     * button.
     */
    protected TextView submitTv;
    protected TextView cancelTv;
    private View contentView;

    protected ButtonClickListener listener;
    private int gravityType = GRAVITY_CENTER;
    private boolean cancelOnTouchOutside = true;
    /**
     * Margin on each side, so twice this value is passed to a_2.a when the width is worked out.
     */
    private int widthMarginDp = 25;

    /**
     * 获得ContentView
     * @return ContentView
     */
    public View getContentView(){
        return contentView;
    }

    public BaseConfirmDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * With the default margin of 25, the width becomes a_2.d() minus a_2.a(50).
     */
    private void applyGravity(int type) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = a_2.d() - a_2.a(widthMarginDp*2);
        if (type == GRAVITY_CENTER) {
            params.gravity = Gravity.CENTER;
        } else if (type == GRAVITY_BOTTOM) {
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.TOP;
        }
        getWindow().setAttributes(params);
    }

    /**
     * Takes effect at once on the current window, unlike gravity and margin, which wait for the
     * next show().
     */
    public void setHeight(int height){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }
    /** 设置与全屏的距离 dp
     * @param widthMarginDp 默认=25
     */
    public void setWidthMargin(int widthMarginDp) {
        this.widthMarginDp = widthMarginDp;
    }

    public void setGravityType(int type) {
        gravityType = type;
    }

    public void showWithGravity(int gravityType) {
        setGravityType(gravityType);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.onCreate runs only once per instance, so a later show() does not inflate again
        // with this null context.
        context = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, getLayoutId(), null);
        submitTv = (TextView) contentView.findViewById(R.id.tv_submit);
        cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);
        setContentView(contentView);
        ButterKnife.bind(this,contentView);
        // Runs after ButterKnife.bind, so the subclass can use its bound views here.
        initContent(savedInstanceState);
        // Runs after initContent, so these click listeners are the ones left on tv_submit and
        // tv_cancel.
        bindButtons();
        // Reapplies the stored flag, because setCancelOnTouchOutside may have been called before
        // the dialog was created.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public BaseConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        // The one-argument constructor passes a theme of 0, which makes Dialog use its default
        // theme.
        super(context, themeResId);
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(Bundle savedInstanceState);

    @Override
    public void show() {
        super.show();
        // Applied after super.show() so the new attributes land on the window that is now showing.
        applyGravity(gravityType);
    }

    protected void bindButtons(){
        if (submitTv != null) {
            submitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightClickListener(v);
                    }
                    BaseConfirmDialog.this.dismiss();
                }
            });
        }

        if (cancelTv != null) {
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftClickListener(v);
                    }
                    BaseConfirmDialog.this.dismiss();
                }
            });
        }
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        setCanceledOnTouchOutside(this.cancelOnTouchOutside);
    }

    /**
     * A null listener is allowed, and both buttons still dismiss the dialog.
     */
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
