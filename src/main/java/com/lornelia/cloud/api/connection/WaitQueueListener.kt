/*
 * Handles the answer to a request to leave the waiting queue. Success closes the loading dialog
 * and lets ConnectionHelper.cancelQueueFromDialog finish with the hint dialog. Failure resets the
 * agreement flag, shows the cancel-failure toast, closes both dialogs and any prompt view, and
 * builds error analytics parameters.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.PrivacyUtil
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.gamestream.core.utils.ToastUtil
import app.callback2.OnQueueCallback

class WaitQueueListener(
    private val dialog: LoadingDialog,
    private val helper: ConnectionHelper,
    private val context: Context,
    private val hintDialog: HintDialog
) : OnQueueCallback {

    override fun onSuccess(message: String?) {
        dialog.dismiss()
        ConnectionHelper.cancelQueueFromDialog(helper, context, hintDialog)
    }

    override fun onFail(networkError: Boolean, message: String?) {
        PrivacyUtil.setAgreementRead(false)
        ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_fail))
        hintDialog.dismiss()
        dialog.dismiss()
        val promptView = ConnectionHelper.getPromptView(helper)
        // The prompt view may be null, in which case only the two dialogs are closed.
        if (promptView != null) promptView.hidePromptDialog()
        // The parameters are the wait-in-line label, an empty second field, and the cancel-failure
        // text read through the app context.
        AnalyticsEvents.buildErrorParams(
            ResourceUtil.getStringRes(R.string.wait_in_line),
            "",
            AppInfo.getContext().getString(R.string.wait_cancel_fail)
        )
    }
}
