package viewext

import android.view.View

/** Runs [action] when this view is clicked. */
fun View.ViewClick(action: () -> Unit) = setOnClickListener { action() }
