/*
 * Declares what an implementer supplies: code lookup, per-index tunnel settings, a timed switch
 * queue reporting through onDone, and an Intent.
 */
package cn.valronor.sdk

import android.content.Intent

interface SpeedwayBridge {
    fun resolveCode(code: String): Int
    fun getTunnelConfig(index: Int): UserSettings?
    fun enqueue(switchable: Switchable, action: Switchable.SwitchAction, timeout: Int, onDone: (Switchable.SwitchAction, Throwable?) -> Unit)
    fun createIntent(): Intent?
}
