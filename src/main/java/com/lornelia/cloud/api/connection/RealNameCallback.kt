/*
 * Gates a connection launch on the minors-protection result. It carries the connection response
 * and four flags so they can be passed unchanged to ConnectionHelper.launchConnection. The
 * branches match ConnectionCheckCallback: the submitted-minors dialog and the anti-addiction
 * dialog end the flow, the real-name dialog resumes through its listener, and protection off
 * launches straight away. The if-else chain keeps the branches exclusive without early returns.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog
import response.ApiResponse2

class RealNameCallback(
    private val context: Context,
    private val connInfo: ApiResponse2<ServerConnectionRes>,
    private val flagC: Boolean,
    private val flagD: Boolean,
    private val flagE: Boolean,
    private val flagF: Boolean
) : RealNameChecker.MinorsCheckCallback {

    override fun onResult(
        isOpenMinors: Boolean,
        isSubmitMinors: Boolean,
        isRealName: Boolean,
        url: String?,
        isEnoughOnLineTimeLimitTip: Boolean
    ) {
        // This is checked before isRealName, so a submitted minor never reaches a launching
        // branch.
        if (isOpenMinors && isSubmitMinors) {
            val dialog = RealNameRewardDialog(context)
            dialog.show()
            dialog.setTitle("实名认证")
            dialog.setContent(url)
            dialog.setMode(0)
            dialog.setCancelOptions(false, true)
        } else if (isOpenMinors && isRealName) {
            val dialog = RealNameRewardDialog(context)
            dialog.show()
            dialog.setTitle("实名认证")
            dialog.setContent(url)
            dialog.showDismissButton()
            dialog.setMode(0)
            dialog.setCancelOptions(false, true)
            // The launch waits until the user acts on the dialog, and the captured flags keep
            // their construction-time values.
            dialog.setListener { continueConnect(context, connInfo, flagC, flagD, flagE, flagF) }
        } else if (isOpenMinors) {
            val dialog = RealNameRewardDialog(context)
            dialog.show()
            dialog.setTitle("未成年人防沉迷保护说明")
            dialog.setContent(url)
            dialog.setMode(1)
            dialog.setCancelOptions(false, true)
        } else {
            continueConnect(context, connInfo, flagC, flagD, flagE, flagF)
        }
    }

    private fun continueConnect(
        context: Context,
        connInfo: ApiResponse2<ServerConnectionRes>,
        flagC: Boolean,
        flagD: Boolean,
        flagE: Boolean,
        flagF: Boolean
    ) {
        ConnectionHelper.launchConnection(context, connInfo, flagC, flagD, flagE, flagF)
    }
}
