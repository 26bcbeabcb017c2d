/*
 * A ViewPager whose swipe paging is off until setIsScroll(true) is called. While it is off, both
 * touch hooks return false, so the pager neither intercepts its children's touches nor consumes
 * drags itself, and pages change only from code such as setCurrentItem.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonViewPager extends ViewPager {

    /**
     * Starts false, so every new pager ignores swipes by default.
     */
    private boolean scrollable = false;

    public CommonViewPager(@NonNull Context context) {
        super(context);
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setIsScroll(boolean isScroll) {
        this.scrollable = isScroll;
    }
}
