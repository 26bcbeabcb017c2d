/*
 * Shows a short, centred toast with a custom layout, reusing one Toast and one inflated view kept
 * in file-level variables across calls.
 */
@file:JvmName("ToastHelper")

package com.lornelia.cloud.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lornelia.cloud.R

private var toast: Toast? = null

var dialogView: View? = null

fun Context.showToast(msg: String) {
    try {
        if (msg.isNotEmpty()) {
            // Both are built from the first caller's Context and reused after that. An empty msg
            // shows nothing, and any exception is caught and printed.
            if (null == toast) {
                toast = Toast(this)
                dialogView = View.inflate(this, R.layout.dialog_toast, null)
            }
            toast?.let {
                (dialogView?.findViewById<View>(R.id.dialog_toast_tv) as TextView).text = msg
                it.duration = Toast.LENGTH_SHORT
                it.view = dialogView
                it.setGravity(Gravity.CENTER, 0, 0)
                it.show()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
