/*
 * Touch listener that claims every touch event as handled, so a view using it swallows all
 * touches.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
