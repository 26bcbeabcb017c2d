package logging

import app.log.Logger

/** Logs this value through the app's Logger. */
fun Any?.logMessage() = Logger.logMessage(this)

/** Tagged debug log of the app. */
object AppLog {
    @JvmStatic
    fun log(tag: Any?, msg: Any?) = Logger.logTagged(tag?.toString(), msg)
}
