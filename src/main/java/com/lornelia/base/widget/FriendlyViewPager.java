/*
 * A ViewPager whose swipe interception can be switched off with setLocked. When it is locked, or
 * when the ViewPager's own interception throws IllegalArgumentException, onInterceptTouchEvent
 * returns false and touches are left to the child views.
 */
package com.lornelia.base.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FriendlyViewPager extends ViewPager {
    public FriendlyViewPager(Context context) {
        super(context);
    }

    public FriendlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!locked)
        {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
