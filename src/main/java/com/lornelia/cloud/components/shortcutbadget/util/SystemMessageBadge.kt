/*
 * Keeps the launcher badge count for system messages and, on Xiaomi devices, posts a notification
 * that carries that count. setBadgeCount saves the count under system_message_count, and
 * showNotification reads that saved value later, so it posts nothing unless a positive count was
 * set first. Every post uses one fixed id, so each new post replaces the previous one and
 * cancelNotification removes it. Tapping the notification fires a VIEW intent for a deep link
 * through an immutable PendingIntent.
 */
package com.lornelia.cloud.components.shortcutbadget.util

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import badge.BadgeHelper
import logging.logMessage
import com.lornelia.cloud.R
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.ResourceUtil

/**
 * 系统消息角标工具
 *
 */
class SystemMessageBadge(val context: Context) {

    /**
     * cancel and notify share this id, and it is never reassigned.
     */
    private var notificationId = 1000

    companion object {
        const val CHANNEL_ID = "com.lornelia.cloud.system.message"
    }

    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }


    fun cancelNotification() {
        notificationManager.cancel(notificationId)
    }


    private fun getStartPendingIntent(): PendingIntent {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("dalong://launch?target=dalong://message_center")
            )
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun logBadgeRemoved() {
        ("移出成功?" + BadgeHelper.getBadgeStatus(context)).logMessage()
    }


    /**
     * A count of zero or less only logs the badge status, but it is still saved, so later
     * showNotification calls return early.
     */
    fun setBadgeCount(count: Int) {
        if (count > 0) {
            val b = BadgeHelper.setBadgeCount(context, count)
            "设置角标".plus(if (b) "成功" else "失败").plus(",数量${count}").logMessage()
        } else {
            logBadgeRemoved()
        }
        CloudDataStore.putAppPreference("system_message_count", count)
    }

    fun showNotification() {
        val count = CloudDataStore.readAppPreference("system_message_count", 0)
        if (count <= 0) {
            return
        }
        // Other manufacturers get no notification; the name check ignores case.
        if (!Build.MANUFACTURER.equals("Xiaomi", true)) {
            return
        }
        notificationManager.cancel(notificationId)
        val builder: Notification.Builder = Notification.Builder(context.applicationContext)
            .setContentTitle("云电脑")
            .setContentText("收到新消息，快来看看吧~")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setContentIntent(getStartPendingIntent())
        // On Android O and later a notification needs a channel, so the channel is created before
        // its id is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            builder.setChannelId(CHANNEL_ID)
        }
        val notification: Notification = builder.build()
        BadgeHelper.attachNotificationCount(context, notification, count)
        notificationManager.notify(notificationId, notification)
    }



    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            val notificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    ResourceUtil.getStringRes(R.string.system_message), NotificationManager.IMPORTANCE_HIGH
                )
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }




}
