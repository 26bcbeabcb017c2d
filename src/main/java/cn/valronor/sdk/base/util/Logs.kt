/*
 * Writes the SDK's messages to Android's log under one shared tag, with one function per priority
 * level.
 */
package cn.valronor.sdk.base.util

import android.util.Log

private const val TAG = "ValroNorSdk"

fun logI(msg: String) {
    Log.i(TAG, msg)
}

fun logW(msg: String) {
    Log.w(TAG, msg)
}

fun logE(msg: String, e: Throwable? = null) {
    Log.e(TAG, msg, e)
}

/** Trace output (settings, states). */
fun logT(msg: String) {
    Log.v(TAG, msg)
}
