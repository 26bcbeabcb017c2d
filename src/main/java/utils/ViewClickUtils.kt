package utils

import android.view.View

/**
 * Runs [action] when the view is clicked.
 */
object ViewClickUtils {
    fun onClick(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }
}
