/*
 * Abstract dialog that subclasses complete by supplying a layout id and an initViews step.
 * onCreate inflates the layout and picks out tv_submit and tv_cancel as the confirm and cancel
 * buttons. It then binds annotated fields, lets the subclass set up its views, and wires the
 * button clicks. Width and gravity are applied in show, after the window exists, so the position
 * and margin setters take effect on the next show.
 */
package com.lornelia.cloud.dialog;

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
import com.lornelia.cloud.util.ScreenUtils;

import listener.ClickListener;
import listener.DismissListener;

public abstract class BaseDialog extends Dialog {

    private View rootView;
    private DismissListener dismissListener;
    private boolean cancelable = true;
    /**
     * Horizontal margin on each side; the window width is the screen's short side minus twice this
     * value.
     */
    private int widthMarginDp = 52;

    protected Context context;

    public static final int POSITION_CENTER = 1;
    public static final int POSITION_BOTTOM = 2;
    public static final int POSITION_TOP = 3;
    private int position = POSITION_CENTER;

    protected TextView cancelView;
    protected TextView confirmView;

    protected ClickListener clickListener;

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    private void applyPosition(int position) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With the default 52 dp the margins total 104 dp. If that converts to 312 px on a 1080 px
        // short side, the width is 768 px.
        params.width = ScreenUtils.getShortSide() - ScreenUtils.dpToPx(widthMarginDp * 2);
        if (position == POSITION_CENTER) {
            params.gravity = Gravity.CENTER;
        } else if (position == POSITION_BOTTOM) {
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.TOP;
        }
        getWindow().setAttributes(params);

    }

    public View getRootView() {
        return rootView;
    }

    protected void bindListeners() {
        // Confirm reports to the click listener and then the dismiss listener, but does not close
        // the dialog itself; cancel closes it after its callback.
        if (null != confirmView) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onConfirm(v);
                    }
                    if (null != dismissListener) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        if (null != cancelView) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onCancel(v);
                    }
                    dismiss();
                }
            });
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }

    public void setCancelableOnOutside(boolean cancelableOnOutside) {
        // The flag is kept so onCreate can reapply it after initViews runs.
        this.cancelable = cancelableOnOutside;
        this.setCanceledOnTouchOutside(cancelableOnOutside);
    }

    public void setHeight(int height) {
        // Height is in pixels and survives show, which rewrites only width and gravity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setWidthMarginDp(int widthMarginDp) {
        this.widthMarginDp = widthMarginDp;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 在指定位置显示弹框
     */
    public void showAt(int position) {
        setPosition(position);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent. If it lacks the button ids, the two fields stay
        // null and bindListeners skips them.
        rootView = View.inflate(context, getLayoutId(), null);
        confirmView = rootView.findViewById(R.id.tv_submit);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        // initViews runs after binding, so annotated fields are set, and before bindListeners.
        initViews(savedInstanceState);
        bindListeners();
        setCanceledOnTouchOutside(cancelable);
        // A transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        // Width and gravity are recomputed on every show from the current position and margin.
        applyPosition(position);
    }
}
