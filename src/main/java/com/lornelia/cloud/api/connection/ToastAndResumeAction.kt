/*
 * Callback passed with submitSingleSpeedSet: it shows the message, reloads the account config with
 * the three flags and false, and then clears the pending-connect state.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.gamestream.core.utils.ToastUtil

internal class ToastAndResumeAction(
    private val message: String?,
    private val helper: ConnectionHelper,
    private val flagC: Boolean,
    private val flagD: Boolean,
    private val flagE: Boolean
) : () -> Unit {
    override fun invoke() {
        ToastUtil.getInstance().show(message)
        helper.loadAccountConfig(flagC, flagD, flagE, false)
        helper.setIsPendingConnect(false)
    }
}
