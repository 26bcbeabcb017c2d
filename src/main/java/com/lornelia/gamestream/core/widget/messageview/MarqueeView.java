package com.lornelia.gamestream.core.widget.messageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * One line of broadcast text that scrolls once from the right edge out past the left edge, then
 * tells its listener it finished (RadioMessageLayout then closes the broadcast).
 */
public class MarqueeView extends TextView {

    /** Scroll speed, in pixels a second. */
    private static final float SPEED = 120f;

    public interface OnPlayFinishListener {
        void onPlayFinish();
    }

    private OnPlayFinishListener onPlayFinishListener;
    private ValueAnimator scroller;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setOnPlayFinishListener(OnPlayFinishListener listener) {
        onPlayFinishListener = listener;
    }

    /** Shows the text and scrolls it through once. */
    public void setContent(String content) {
        stopScroll();
        setText(content);
        int from = -getWidth();
        int to = (int) getPaint().measureText(content == null ? "" : content);
        scroller = ValueAnimator.ofInt(from, to);
        scroller.setInterpolator(new LinearInterpolator());
        scroller.setDuration((long) ((to - from) * 1000 / SPEED));
        scroller.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        scroller.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onPlayFinishListener != null) {
                    onPlayFinishListener.onPlayFinish();
                }
            }
        });
        scroller.start();
    }

    /** Stops the scrolling without telling the listener. */
    public void stopScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
        scrollTo(0, 0);
    }
}
