/*
 * Takes over a touch gesture once it moves more than 10px down while ready() holds, then scales
 * the header with the pull distance. On release the header animates back to scale 1, and a pull
 * past half the maximum extra scale calls the refresh listener, once until finishRefresh.
 */
package com.lornelia.cloud.wiget.view.flexiblelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of the mine tab: when its content is scrolled to the top (the ReadyListener says so), a
 * pull downwards stretches the header picture; letting go far enough asks for a refresh, and the
 * picture springs back.
 */
public class FlexibleLayout extends FrameLayout {
    /**
     * Cap on the added scale: the header grows to at most 1.5 times its size.
     */
    private static final float MAX_EXTRA_SCALE = 0.5f;

    private View header;
    private ReadyListener readyListener;
    private OnRefreshListener refreshListener;
    private boolean refreshable;
    /**
     * True from a started refresh until finishRefresh; blocks a second refresh meanwhile.
     */
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public FlexibleLayout(Context context) {
        super(context);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    private boolean ready() {
        // No header means no pull; without a ReadyListener the content counts as always at the
        // top.
        return header != null && (readyListener == null || readyListener.isReady());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ready() && ev.getY() - downY > 10) {
            pulling = true;
        }
        // Once true, later events of the gesture go to onTouchEvent instead of the children.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float distance = Math.max(0, ev.getY() - downY);
        // In a 1000px layout a 300px pull gives scale 1.3 and a 700px pull is capped at 1.5; the
        // max with 1 avoids dividing by zero before layout.
        float scale = 1 + Math.min(MAX_EXTRA_SCALE, distance / Math.max(1, getHeight()));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setScaleX(scale);
                header.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                header.animate().scaleX(1).scaleY(1).setDuration(200).start();
                // Needs an added scale of at least 0.25, that is 250px of pull in a 1000px layout.
                if (refreshable && !refreshing && scale - 1 >= MAX_EXTRA_SCALE / 2 && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefreshing();
                }
                pulling = false;
                break;
            default:
                break;
        }
        return true;
    }

    public interface ReadyListener {
        boolean isReady();
    }

    public interface OnRefreshListener {
        void onRefreshing();
    }
}
