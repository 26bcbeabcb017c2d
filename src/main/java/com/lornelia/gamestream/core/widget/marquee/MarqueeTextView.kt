/*
 * Shows text on one line that scrolls sideways as a marquee, looping without end. The view always
 * reports itself as focused, so the scrolling does not depend on real focus.
 */
package com.lornelia.gamestream.core.widget.marquee

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 滚动显示
 */
class MarqueeTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors pass null attributes and a zero style here, so every instance
     * gets the same marquee setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //设置显示一行文本
        setSingleLine()
        //设置水平滚动
        setHorizontallyScrolling(true)
        //设置跑马灯显示模式
        ellipsize = TextUtils.TruncateAt.MARQUEE
        //设置获取焦点
        isFocusable = true
        isFocusableInTouchMode = true
        //重复次数
        marqueeRepeatLimit = -1
    }

    /**
     * A TextView runs its marquee only while focused or selected, so returning true keeps the text
     * scrolling even when another view holds focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
