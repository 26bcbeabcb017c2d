/*
 * Starts an activity chosen by its type parameter, with no extras.
 */
package app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * 简单启动一个Activity
 */
inline fun <reified T : Activity> Context.simpleStart() {
    // Reified T supplies the concrete class at each inlined call.
    startActivity(Intent(this, T::class.java))
}
