package com.lornelia.cloud.wiget.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.lornelia.cloud.components.lifecycle.ActivityManager2
import com.lornelia.cloud.wiget.dialog.recharge.NoBalanceDialog

/**
 * Native recharge dialog, opened instead of the recharge web page when the app's fixed value is
 * "2": the top-up gears, pay type and confirm of [NoBalanceDialog], on the activity behind [context].
 */
class ChargeDialog(context: Context) : NoBalanceDialog(activityOf(context)) {

    private companion object {
        fun activityOf(context: Context): Activity {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return ActivityManager2.INSTANCE.currentActivity()!!
        }
    }
}
