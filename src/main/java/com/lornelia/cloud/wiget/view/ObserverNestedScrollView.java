/*
 * Reports a NestedScrollView's scroll state as idle, dragging or settling, and every scroll offset
 * change, to one optional listener. A finger down seen in onInterceptTouchEvent sets the touching
 * flag. The up or cancel seen in dispatchTouchEvent clears the flag and starts an 80 ms check on a
 * main-thread handler. onScrollChanged picks dragging while touching and settling otherwise, and
 * each settling step restarts the check. The check reports idle only once no finger is down and
 * scrollY has not moved between two checks.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * <p>
 * 可监控滚动状态的NestedScrollView
 * </p>
 *
 */
public class ObserverNestedScrollView extends NestedScrollView {

    private static final int MSG_CHECK_SCROLL = 1;
    /**
     * Delay in milliseconds between two stop checks, so idle is reported no sooner than two delays
     * after the last scroll step.
     */
    private static final int SCROLL_STOP_DELAY = 80;

    private OnScrollListener scrollListener;
    private boolean touching = false;

    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private boolean scrolling = false;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Offset seen by the previous check; MIN_VALUE means none yet, so the first check after a
        // reset always schedules a second one. Example: a fling stops at scrollY 500, the check 80
        // ms later stores 500, and the one at 160 ms sees 500 again and reports idle.
        private int lastScrollY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_SCROLL) {
                int curScrollY = getScrollY();
                // A finger still down or an offset still moving means store the offset and poll
                // again, so a finger resting without scrolling keeps the check alive until it
                // lifts.
                if (!touching && lastScrollY == curScrollY) {
                    lastScrollY = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {
                    lastScrollY = curScrollY;
                    scheduleScrollCheck();
                }

                return true;
            }

            return false;
        }
    });

    public ObserverNestedScrollView(Context context) {
        super(context);
    }

    public ObserverNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleTouchDown(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
    }

    private void handleTouchUp(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleScrollCheck();
        }
    }

    private void scheduleScrollCheck() {
        // Removing the pending message first keeps at most one check queued, so each scroll step
        // pushes the stop check back by the full delay.
        handler.removeMessages(MSG_CHECK_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_CHECK_SCROLL, SCROLL_STOP_DELAY);
    }

    private void setScrollState(int state) {
        // Notifies only on a real change, so the settling call made on every scroll step yields
        // one callback; scrolling is true for both dragging and settling.
        if (this.scrollState != state) {
            this.scrolling = state != OnScrollListener.SCROLL_STATE_IDLE;
            this.scrollState = state;

            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchDown(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The up and cancel events always pass through here, even when a child handles the gesture.
        handleTouchUp(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // No check is scheduled while dragging; the up or cancel event schedules it instead.
        if (touching) {
            setScrollState(OnScrollListener.SCROLL_STATE_DRAGGING);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_SETTLING);
            scheduleScrollCheck();
        }

        // Called on every offset change, after any state callback, with byTouch telling whether a
        // finger was down.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, touching, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_DRAGGING = 1;
        int SCROLL_STATE_SETTLING = 2;

        void onScrollStateChanged(ObserverNestedScrollView nestedScrollView, int newState);

        void onScrolled(ObserverNestedScrollView nestedScrollView, boolean byTouch, int l, int t, int oldl, int oldt);
    }
}
