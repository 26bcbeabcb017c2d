/*
 * ViewPager meant to sit inside another scrolling container. Its touch handling keeps the parent
 * from intercepting horizontal drags and lets the parent take over vertical ones. The direction is
 * judged from the displacement since the finger went down.
 */
package com.fennevia.view;

import android.content.Context;
import android.graphics.PointF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalInnerViewPager extends androidx.viewpager.widget.ViewPager {
    private GestureDetector gestureDetector;
    PointF downPoint = new PointF();
    PointF movePoint= new PointF();
    public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    public HorizontalInnerViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        movePoint.x = event.getX();
        movePoint.y = event.getY();
        //按下的时候就允许父视图不拦截子视图的事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // Blocks parent interception from the start of the gesture, so the parent does not
            // claim the drag before its direction is known.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Displacement is measured from the down point, not the last move. For example, down
            // at (100,100) and a move to (130,110) gives 30 against 10, so the pager keeps the
            // drag, while a move to (105,140) hands it to the parent.
            float bevelX = movePoint.x - downPoint.x;
            float bevelY = movePoint.y - downPoint.y;
            //左右拖动的时候允许父视图不拦截子视图的事件
            if (Math.abs(bevelX) > Math.abs(bevelY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                //上下拖动的时候让父视图拦截子视图的事件
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onTouchEvent(event);
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(Math.abs(distanceX) > Math.abs(distanceY)){
                return true;
            }else{
                return false;
            }

        }
    }
}
