/*
 * Reports whether the user is dragging, the content is settling, or all is idle, through a
 * TouchEventListener. dispatchTouchEvent sees every touch before the refresh layout does. After
 * the finger lifts, a main-thread Handler polls getScrollY every 80 ms and returns the state to
 * idle once a check finds the value unchanged with no finger down. setScrollState notifies only on
 * a real change and keeps isScrolling in step.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CustomTwinklingRefreshLayout extends TwinklingRefreshLayout {
    /**
     * Milliseconds between scroll-position polls.
     */
    private static final int SCROLL_CHECK_DELAY = 80;

    /**
     * Fixed pixel threshold, not scaled to screen density.
     */
    private int touchSlop = 10;
    private float downY;
    private float moveY;
    private int scrollState = TouchEventListener.SCROLL_STATE_IDLE;
    private boolean isTouching = false;
    private boolean isScrolling = false;

    private TouchEventListener touchEventListener;

    public CustomTwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void scheduleScrollCheck() {
        // Removing the pending message first keeps at most one check queued; each call pushes the
        // check a full 80 ms later.
        scrollHandler.removeMessages(MSG_CHECK_SCROLL);
        scrollHandler.sendEmptyMessageDelayed(MSG_CHECK_SCROLL, SCROLL_CHECK_DELAY);
    }

    private void setScrollState(int newState) {
        if (scrollState != newState) {
            // isScrolling is true for both DRAGGING and SETTLING.
            isScrolling = newState != TouchEventListener.SCROLL_STATE_IDLE;
            scrollState = newState;
            if (touchEventListener != null) {
                touchEventListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                // Distance is measured from the down point, so after passing 10 px every further
                // move reports the same state, which setScrollState filters out.
                if (Math.abs(moveY - downY) > touchSlop) {
                    if (isTouching) {
                        setScrollState(TouchEventListener.SCROLL_STATE_DRAGGING);
                    } else {
                        // Moves seen after the finger lifted count as settling and restart the
                        // poll.
                        setScrollState(TouchEventListener.SCROLL_STATE_SETTLING);
                        scheduleScrollCheck();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Polling is started instead of going idle at once, so motion that continues after
                // release is still caught.
                scheduleScrollCheck();
                break;
        }
    }

    public boolean isScrollingNow() {
        return isScrolling;
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    private static final int MSG_CHECK_SCROLL = 1;

    private final Handler scrollHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Kept inside the callback; MIN_VALUE stands for no previous sample. After a release at
        // scrollY 0, the first check stores 0 and reschedules, and the second sees 0 again and
        // goes idle about 160 ms after release.
        private int lastScrollY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_SCROLL) {
                final int scrollY = getScrollY();
                // While a finger is down the poll keeps rescheduling and never goes idle.
                if (!isTouching && lastScrollY == scrollY) {
                    // Reset so the next release starts comparing from scratch.
                    lastScrollY = Integer.MIN_VALUE;
                    setScrollState(TouchEventListener.SCROLL_STATE_IDLE);
                } else {
                    lastScrollY = scrollY;
                    scheduleScrollCheck();
                }
                return true;
            }

            return false;
        }
    });

    public interface TouchEventListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_DRAGGING = 1;
        int SCROLL_STATE_SETTLING = 2;

        void onScrollStateChanged(CustomTwinklingRefreshLayout view, int scrollState);

    }
}
