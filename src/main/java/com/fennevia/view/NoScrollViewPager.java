/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true) is called, because both touch
 * callbacks return false while it is disabled. Calls to setCurrentItem still change pages in
 * either state.
 */
package com.fennevia.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {


    /**
     * Starts false, so a new pager ignores swipes.
     */
    private boolean scanScrollEnabled = false;
    public NoScrollViewPager(Context context) {
        this(context,null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**表示此ViewPager可以滚动*/
    public void setScanScroll(boolean scanScroll) {
        this.scanScrollEnabled = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets views inside the pages keep receiving touches.
        if (!scanScrollEnabled){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanScrollEnabled){
            return false;
        }
        return super.onTouchEvent(ev);
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
