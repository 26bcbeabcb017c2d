package com.lornelia.gamestream.core.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import java.util.WeakHashMap

/**
 * Watches a window's root view for the soft keyboard opening and closing: the visible frame of
 * the window shrinking by more than a quarter of the root's height counts as the keyboard shown,
 * its top being the visible frame's bottom.
 */
class SoftKeyboardUtil {

    interface OnSoftKeyboardChangeListener {
        fun softKeyboardHide()

        fun softKeyboardShow(keyboardtop: Int, contentViewWidth: Int, contentViewLeft: Int)
    }

    fun softKeyboardChange(decorView: ViewGroup, listener: OnSoftKeyboardChangeListener) {
        softKeyboardChangeRelease(decorView)
        var shown = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val height = decorView.rootView.height
            val keyboardShown = height > 0 && height - visible.bottom > height / 4
            if (keyboardShown) {
                shown = true
                listener.softKeyboardShow(visible.bottom, visible.width(), visible.left)
            } else if (shown) {
                shown = false
                listener.softKeyboardHide()
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        listeners[decorView] = layoutListener
    }

    /** Stops the watching softKeyboardChange started on this view. */
    fun softKeyboardChangeRelease(view: View) {
        listeners.remove(view)?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }

    companion object {
        private val listeners = WeakHashMap<View, ViewTreeObserver.OnGlobalLayoutListener>()

        fun hideSoftInputKeyboard(view: View) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
