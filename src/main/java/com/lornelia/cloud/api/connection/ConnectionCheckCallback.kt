/*
 * Turns the result of the minors-protection check into either a blocking dialog or a connection
 * attempt. When minors protection is open, one of three dialogs shows and the method returns, and
 * only the real-name dialog gets a listener, which later calls checkIpAndProceed. When protection
 * is off, it connects at once: through helper.connect if the user has authority, and through
 * helper.loginAndConnect otherwise.
 */
package com.lornelia.cloud.api.connection

import android.text.TextUtils
import com.lornelia.base.db.SPController
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.UserState
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog

class ConnectionCheckCallback(private val helper: ConnectionHelper) : RealNameChecker.MinorsCheckCallback {

    override fun onResult(
        isOpenMinors: Boolean,
        isSubmitMinors: Boolean,
        isRealName: Boolean,
        url: String?,
        isEnoughOnLineTimeLimitTip: Boolean
    ) {
        // This is checked before isRealName, so when both flags hold, this dialog wins and no
        // connection follows.
        if (isOpenMinors && isSubmitMinors) {
            val dialog = RealNameRewardDialog(ConnectionHelper.getActivity(helper))
            dialog.show()
            dialog.setTitle("实名认证")
            dialog.setContent(url)
            dialog.setMode(0)
            dialog.setCancelOptions(false, true)
            return
        } else if (isOpenMinors && isRealName) {
            val dialog = RealNameRewardDialog(ConnectionHelper.getActivity(helper))
            dialog.show()
            dialog.setTitle("实名认证")
            dialog.setContent(url)
            dialog.showDismissButton()
            dialog.setMode(0)
            dialog.setCancelOptions(false, true)
            dialog.setListener { checkIpAndProceed(helper) }
            return
        } else if (isOpenMinors) {
            val dialog = RealNameRewardDialog(ConnectionHelper.getActivity(helper))
            dialog.show()
            dialog.setTitle("未成年人防沉迷保护说明")
            dialog.setContent(url)
            dialog.setMode(1)
            dialog.setCancelOptions(false, true)
            return
        }
        var ip = ""
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            ip = SPController.getInstance().getString("key_fixed_ip", "")
        }
        val isIpEmpty = TextUtils.isEmpty(ip)
        if (UserState.isHaveAuthority()) {
            helper.connect()
        } else {
            helper.loginAndConnect()
        }
    }

    /**
     * Makes the same authority-based choice as the end of onResult, reached from the real-name
     * dialog's listener.
     */
    private fun checkIpAndProceed(helper: ConnectionHelper) {
        var ip = ""
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            ip = SPController.getInstance().getString("key_fixed_ip", "")
        }
        val isIpEmpty = TextUtils.isEmpty(ip)
        if (UserState.isHaveAuthority()) {
            helper.connect()
        } else {
            helper.loginAndConnect()
        }
    }
}
