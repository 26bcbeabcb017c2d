/*
 * Builds a toast view inside an Activity's content view and hands it to ToastQueue for timed
 * display. Callers chain setters and then call show(). show() picks the bottom or normal layout by
 * type, adds an empty container to the content view, measures the toast view, builds the enter and
 * exit animators from that size, defaults the duration and enqueues the toast. ToastQueue then
 * adds the view to the container, runs the animators, dismisses after getDuration() and calls the
 * dismiss listener. Text, color, type and animation setters only matter before show(), which reads
 * them.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class XToast {
    public static final int DURATION_MEDIUM = 3500;
    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 5000;
    public static final int TYPE_NORMAL = 1;  //底部居中弹出的Toast
    public static final int TYPE_BOTTOM = 2;  //底部弹出的Toast
    private Context context;
    private ViewGroup parentView;
    private ViewGroup container;
    /**
     * 0 means unset. show() turns it into DURATION_SHORT, and the bottom layout overwrites it with
     * DURATION_LONG.
     */
    private int duration;
    private int messageColor = Color.WHITE;
    /**
     * Only the bottom layout uses it, and there 0 selects the layout's built-in color.
     */
    private int backgroundColor;
    private String message;
    private TextView messageView;
    private String buttonText;
    private Button button;
    private int type = TYPE_NORMAL;
    /**
     * Codes read by ToastAnimators. The default 0 gives a plain fade unless the bottom layout sets
     * 3.
     */
    private int inAnimType;
    private int outAnimType;
    /**
     * Assigned only in show(), so dismissFromQueue and the bottom button need show() to have run
     * first.
     */
    private ToastQueue queue;
    /**
     * A view given through setView is used as-is by the normal layout but replaced by the bottom
     * layout.
     */
    private View view;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private LayoutInflater inflater;
    private OnDismissListener dismissListener;
    private OnButtonClickListener buttonListener;
    private int buttonTextSize = 20;
    private int buttonTextColor = Color.WHITE;

    public XToast(Context context) {
        this(context, "", TYPE_NORMAL);
    }

    public XToast(Context context, String message, int type) {
        this.context = context;
        this.message = message;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public static XToast create(Context context) {
        return new XToast(context);
    }

    public static XToast make(Context context, String message) {
        return new XToast(context, message, TYPE_NORMAL);
    }

    public static XToast make(Context context, String message, int type) {
        return new XToast(context, message, type);
    }

    private void dismissFromQueue() {
        queue.dismiss(this);
    }

    /**
     * Builds a full-width strip pinned to the bottom of the content view. It always inflates a
     * fresh view, so the message, colors and button text all apply.
     */
    private void buildBottomView() {
        container = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        container.setLayoutParams(params);
        parentView.addView(container);
        view = inflater.inflate(R.layout.view_xtoast_bottom, container, false);
        view.setBackgroundColor(backgroundColor == 0 ? 0xFF2F5DFF : backgroundColor);
        messageView = view.findViewById(R.id.message);
        messageView.setTextColor(messageColor);
        messageView.setText(message);
        button = view.findViewById(R.id.button);
        button.setTextSize(buttonTextSize);
        button.setTextColor(buttonTextColor);
        button.setText(buttonText);
        // The toast is dismissed before the listener runs, so the listener sees it already
        // leaving.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFromQueue();
                if (buttonListener != null) {
                    buttonListener.onButtonClick(XToast.this);
                }
            }
        });
        // 从底部滑入滑出
        inAnimType = 3;
        outAnimType = 3;
        // This line and the two assignments above it overwrite values set before show(). A bottom
        // toast built by ToastManager with duration 2000 still stays 5000 ms, and setAnimType has
        // no effect.
        setDuration(DURATION_LONG);
    }

    /**
     * Builds a wrap-content box centered horizontally near the bottom of the content view.
     */
    private void buildNormalView() {
        container = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The bottom margin, from CommonUtils.dp2px applied to 90.0F, lifts the box off the bottom
        // edge.
        params.bottomMargin = CommonUtils.dp2px(AppInfo.getContext(), 90.0F);
        container.setLayoutParams(params);
        parentView.addView(container);
        // A custom view from setView skips inflation, and then message and messageColor are not
        // applied to it.
        if (view == null) {
            view = inflater.inflate(R.layout.view_xtoast_normal, container, false);
            messageView = view.findViewById(R.id.message);
            messageView.setTextColor(messageColor);
            messageView.setText(message);
        }
    }

    /**
     * context must be an Activity, since the content view is looked up through it. ToastManager
     * only builds XToasts for Activity contexts.
     */
    private void prepareView() {
        parentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // The container is added to the content view here while still empty. It receives the toast
        // view later, in ToastQueue.displayToast.
        switch (type) {
            case TYPE_BOTTOM:
                buildBottomView();
                break;
            case TYPE_NORMAL:
                buildNormalView();
                break;
        }
        // Measures with AT_MOST and the largest size a MeasureSpec holds, so the view reports its
        // natural size before any layout pass. The slide animators read getMeasuredHeight() from
        // this measurement.
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
    }


    public AnimatorSet getHideAnimator() {
        return hideAnimator;
    }

    public OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public AnimatorSet getShowAnimator() {
        return showAnimator;
    }


    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * isShown() stays false until ToastQueue adds the view to its container, which is how the
     * queue tells a pending toast from a displayed one.
     */
    public boolean isShowing() {
        return view != null && view.isShown();
    }

    public XToast setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public XToast setButtonTextSize(int buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
        return this;
    }

    /**
     * 设置Toast的显示时长
     *
     * @param duration 显示时长,毫秒
     */
    public XToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Toast消失时的动画类型
     */
    public XToast setOutAnimType(int outAnimType) {
        this.outAnimType = outAnimType;
        return this;
    }

    /**
     * Toast出现时的动画类型
     */
    public XToast setInAnimType(int inAnimType) {
        this.inAnimType = inAnimType;
        return this;
    }

    /**
     * 设置消息文字颜色
     */
    public XToast setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    /**
     * 设置Toast背景颜色
     */
    public XToast setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * 设置Toast的动画类型
     */
    public XToast setAnimType(int animType) {
        this.inAnimType = animType;
        this.outAnimType = animType;
        return this;
    }

    /**
     * 设置Toast的类型
     */
    public XToast setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 设置Toast消失的监听器
     */
    public XToast setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public XToast setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * 设置按钮点击监听器
     */
    public XToast setButtonListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
        return this;
    }

    /**
     * 设置消息内容
     */
    public XToast setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置Toast视图
     */
    public XToast setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * 显示
     */
    public void show() {
        // prepareView must come first, because it creates and measures the view that the animators
        // target.
        prepareView();
        showAnimator = ToastAnimators.createEnterAnimator(this, inAnimType);
        hideAnimator = ToastAnimators.createExitAnimator(this, outAnimType);
        // Checked before enqueueing because ToastQueue schedules the dismiss with getDuration().
        if (duration == 0) {
            duration = DURATION_SHORT;
        }
        queue = ToastQueue.getInstance();
        queue.enqueue(this);
    }

    public interface OnDismissListener {
        void onDismiss(XToast toast);
    }

    public interface OnButtonClickListener {
        void onButtonClick(XToast toast);
    }
}
