/*
 * Receives the result of a recharge reminder request: a success flag and a message, plus a
 * response body and error details that may be null.
 */
package com.lornelia.gamestream.core.api.listener

import com.lornelia.gamestream.core.io.ResponseBean
import com.lornelia.gamestream.core.io.connection.CommonErrRes
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes

interface OnRechargeReminderListener {
    fun onRechargeReminder(success: Boolean, rechargeReminderRes: ResponseBean<RechargeReminderRes?>?, msg: String, errRes: CommonErrRes?)
}
