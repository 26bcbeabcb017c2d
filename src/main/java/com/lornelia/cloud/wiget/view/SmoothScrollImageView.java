/*
 * Image view that animates its horizontal scroll offset over one second with a Scroller, advanced
 * by computeScroll on each redraw.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatImageView;

public class SmoothScrollImageView extends AppCompatImageView {

    private Scroller scroller;

    public SmoothScrollImageView(Context context) {
        super(context);
        initScroller(context);
    }

    public SmoothScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public SmoothScrollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from the final position rather than the current one lets a call made
        // mid-animation extend the previous target; invalidate triggers the draw pass that calls
        // computeScroll.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
        invalidate();
    }

    public void smoothScrollTo(int destx, int desty) {
        // The x delta is measured from the final x and the y delta from the current y; for
        // example, final x 100 and destx 300 give dx 200.
        int deltay = desty - scroller.getCurrY();
        smoothScrollBy(destx - scroller.getFinalX(), deltay);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        //如果返回true表示动画还没有结束
        if (scroller.computeScrollOffset()) {
            // Only the horizontal offset is applied, and y stays at 0; postInvalidate keeps
            // requesting frames until the Scroller reports it has finished.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
