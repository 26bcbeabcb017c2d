/*
 * A ViewPager whose swiping can be switched off through canScroll. When canScroll is false, the
 * pager neither intercepts its pages' touches nor handles them itself, so the pages still receive
 * touches.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ScrollerableVp(context: Context, attrs: AttributeSet?): ViewPager(context, attrs) {
    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!canScroll) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!canScroll) return false
        return super.onTouchEvent(ev)
    }

}
