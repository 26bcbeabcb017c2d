/*
 * Wraps one Android MotionEvent in an immutable value holder.
 */
package com.lornelia.gamestream.core.bean

import android.view.MotionEvent

data class GameHandleTouchEvent(val event: MotionEvent)
