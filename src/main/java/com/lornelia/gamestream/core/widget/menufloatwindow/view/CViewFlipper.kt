/*
 * A ViewFlipper that catches any exception thrown while it is detached from the window. It logs
 * the exception and stops flipping instead of letting the exception spread.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

import com.lornelia.gamestream.core.utils.GSLog

/**
 * 重写 onDetachedFromWindow，捕获其中抛出的异常并停止翻页
 */
class CViewFlipper : ViewFlipper {

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr){

    }


    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            GSLog.info("receiver receiver CViewFlipper onDetachedFromWindow e = ${e.message}")
            stopFlipping()
        }
    }
}
