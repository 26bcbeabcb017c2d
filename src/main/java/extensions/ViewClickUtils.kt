package extensions

import android.view.View

/**
 * Click and visibility helpers of the screens' views.
 */
object ViewClickUtils {
    fun setOnClick(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }

    fun setClickListener(view: View?, action: () -> Unit) = setOnClick(view, action)

    /** Gone when [gone] is true, else visible. */
    fun setGone(view: View?, gone: Boolean) {
        view?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun gone(view: View?) = setGone(view, true)
}
