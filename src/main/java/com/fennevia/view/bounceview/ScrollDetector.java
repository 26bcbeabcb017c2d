/*
 * Calls the stored listener from a view's scroll events whenever the view can no longer scroll
 * down.
 */
package com.fennevia.view.bounceview;

import android.view.View;

/**
 * Tells its listener when the attached scrolling view has been scrolled to its end.
 */
public class ScrollDetector {

    public interface ScrollListener {
        void onScrollBottom();
    }

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void attachScrollView(View scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Checked on each event, so the listener may be set after attaching; it can fire
            // repeatedly while the view stays at its end.
            if (scrollListener != null && !v.canScrollVertically(1)) {
                scrollListener.onScrollBottom();
            }
        });
    }
}
