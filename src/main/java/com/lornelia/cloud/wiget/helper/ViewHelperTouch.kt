/*
 * Turns a gesture into dragging by translation. DOWN records the finger and the view's
 * translation. MOVE shifts the view by the finger's offset once past slop. UP either runs onClick
 * or animates the view to the nearer side of its parent. The setters return this so they can be
 * chained.
 */
package com.lornelia.cloud.wiget.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Lets the user drag a floating view with a finger. A touch that moves less than [slop] pixels is a
 * click; with snap-to-edge the view slides to the nearer side when let go.
 */
class ViewHelperTouch(private val view: View, private val slop: Int) : View.OnTouchListener {
    private var onClick: (() -> Unit)? = null
    private var snapToEdge = true
    private var downX = 0f
    private var downY = 0f
    private var startTx = 0f
    private var startTy = 0f
    /**
     * Once set, this stays true for the rest of the gesture, so dragging back to the start point
     * still does not count as a click.
     */
    private var moved = false

    fun setOnClick(listener: () -> Unit): ViewHelperTouch {
        onClick = listener
        return this
    }

    fun setSnapToEdge(snap: Boolean): ViewHelperTouch {
        snapToEdge = snap
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view moves under the finger, and
                // view-local coordinates would shift along with it.
                downX = event.rawX
                downY = event.rawY
                startTx = view.translationX
                startTy = view.translationY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // With slop 8, a 5 px move leaves the view in place and a 9 px move starts the
                // drag. After that every move follows, however small.
                if (moved || abs(dx) > slop || abs(dy) > slop) {
                    moved = true
                    view.translationX = startTx + dx
                    view.translationY = startTy + dy
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!moved) {
                    onClick?.invoke()
                } else if (snapToEdge) {
                    val parent = view.parent as? View
                    if (parent != null) {
                        // This is the view's horizontal centre in parent coordinates. Target -left
                        // puts its left edge at 0, and parent.width - right puts its right edge at
                        // the parent's right.
                        val centre = view.left + view.translationX + view.width / 2f
                        val toLeft = centre < parent.width / 2f
                        val target = if (toLeft) -view.left.toFloat() else (parent.width - view.right).toFloat()
                        view.animate().translationX(target).setDuration(200).start()
                    }
                }
            }
        }
        // Every event is consumed, so the whole gesture keeps coming here and clicks arrive only
        // through onClick.
        return true
    }
}
