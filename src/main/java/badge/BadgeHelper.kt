package badge

import android.app.Notification
import android.content.Context
import android.content.Intent

/**
 * The count on the app's launcher icon. Launchers that show badges take it from the badge-count broadcast;
 * MIUI reads it from the message count of the notification that carries it.
 */
object BadgeHelper {
    private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"

    /** Sends [count] (0 clears it) to the launcher; false when no launcher takes badge counts. */
    @JvmStatic
    fun setBadgeCount(context: Context, count: Int): Boolean {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
            ?: return false
        val intent = Intent(ACTION_BADGE_COUNT_UPDATE)
            .putExtra("badge_count", if (count < 0) 0 else count)
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name", launcher.className)
        if (context.packageManager.queryBroadcastReceivers(intent, 0).isEmpty()) {
            return false
        }
        context.sendBroadcast(intent)
        return true
    }

    /** Removes the badge; true when the launcher took the removal. */
    @JvmStatic
    fun getBadgeStatus(context: Context): Boolean = setBadgeCount(context, 0)

    /** Puts [count] on [notification] where the system reads it from there (MIUI), else sends it to the launcher. */
    @JvmStatic
    fun attachNotificationCount(context: Context, notification: Notification, count: Int) {
        try {
            val extra = notification.javaClass.getDeclaredField("extraNotification").get(notification)
            extra!!.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType).invoke(extra, count)
        } catch (e: Exception) {
            setBadgeCount(context, count)
        }
    }
}
