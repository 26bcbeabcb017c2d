/*
 * When invoked with a special-area flag, sets GameStreamActivity.isFirstLaunch from it and marks
 * the agreement as read when the user has authority. It then copies the account flags into the
 * helper and loads the real-name config, letting ConnectionCheckCallback decide whether to
 * connect.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.util.PrivacyUtil
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.UserState
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity

internal class StreamReadyHandler(
    private val keepRentAccount: Boolean,
    private val helper: ConnectionHelper,
    private val isRentAccount: Boolean,
    private val isTimeSlotIn: Boolean,
    private val isFreeUse: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isSpeicalArea: Boolean) {
        GameStreamActivity.isFirstLaunch = isSpeicalArea
        PrivacyUtil.setAgreementRead(UserState.isHaveAuthority())
        // When keepRentAccount is true, the helper's current rent flag stays untouched.
        if (!keepRentAccount) helper.setIsRentAccount(isRentAccount)
        helper.setIsTimeSlotIn(isTimeSlotIn)
        helper.setIsFreeUse(isFreeUse)
        RealNameChecker.loadRealNameConfig(1, ConnectionCheckCallback(helper))
    }
}
