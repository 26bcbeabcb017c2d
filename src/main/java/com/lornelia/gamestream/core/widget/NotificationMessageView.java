/*
 * Shows a single banner message that slides in and can be closed by its close button, by swiping
 * it away, or by calling hide. The layout is inflated into the view itself, so rootView's
 * visibility is the banner's, and it starts as GONE. showMessage sets the text and makes the
 * banner visible before the enter animation, while hiding sets GONE only once the exit animation
 * ends.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.swipe.SwipeDismissTouchListener;

/**
 * 通知栏（横幅）消息样式显示
 */
public class NotificationMessageView extends LinearLayout {

    private View rootView;
    //关闭按钮
    private ImageView closeView;
    //消息内容
    private TextView messageView;
    private Context context;

    public NotificationMessageView(Context context) {
        this(context, null);
    }

    public NotificationMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With a non-null parent and no attach flag, inflate attaches the layout to this view and
        // returns this view, so rootView and this are the same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_layout_notifycation_message_view, this);
        bindViews(rootView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setClickable(true);
        // A swipe dismiss hides the banner at once with no exit animation. canDismiss returns
        // true, so any swipe may dismiss it.
        setOnTouchListener(new SwipeDismissTouchListener(this, null,new
                SwipeDismissTouchListener.DismissCallbacks() {

                    @Override
                    public void onDismiss(View view, Object bean) {
                        view.setVisibility(GONE);

                    }

                    @Override
                    public boolean canDismiss(Object bean) {
                        return true;
                    }
                }));
        setVisibility(GONE);
    }


    /**
     * Both animations are loaded on first use and then reused, each eased with this interpolator
     * over 290 ms.
     */
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private Animation showAnimation, hideAnimation;

    private void showWithAnimation(View view) {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_notification_msg_top_in);
            showAnimation.setInterpolator(interpolator);
            showAnimation.setDuration(290);
        }
        view.startAnimation(showAnimation);
    }

    private void hideWithAnimation(View view) {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context,R.anim.dl_notification_msg_out);
            hideAnimation.setInterpolator(interpolator);
            hideAnimation.setDuration(290);
            // The listener is added only when the animation is first created. It sets GONE after
            // the exit animation, so the banner stays visible while the animation plays.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(hideAnimation);

    }

    private void bindViews(View contentView) {
        closeView = contentView.findViewById(R.id.iv_close_notification_msg);
        messageView = contentView.findViewById(R.id.tv_notifycation_msg);
    }

    /**
     * 隐藏消息
     */
    public void hide() {
        hideWithAnimation(rootView);
    }

    /**
     * 显示消息
     *
     * @param msg 消息内容
     */
    public void showMessage(String msg) {
        // Null or empty text is ignored and leaves the banner in its current state.
        if (TextUtils.isEmpty(msg)) return;
        messageView.setText(msg);
        rootView.setVisibility(VISIBLE);
        showWithAnimation(rootView);
    }
}
