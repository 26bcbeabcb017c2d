/*
 * Reacts to the outcome of a FixServiceTask that runs while a loading dialog is up. On success it
 * closes the dialog and shows a finish hint whose button records the fix time and reconnects. On
 * failure it closes the dialog and hands control to ConnectionHelper.confirmFixOf with the service
 * code.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.util.DialogUtils
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.gamestream.core.task.FixServiceTask

class FixServiceListener(
    private val dialog: LoadingDialog,
    private val helper: ConnectionHelper,
    private val isRentAccount: Boolean,
    private val serviceCode: String
) : FixServiceTask.OnFixServiceListener {

    override fun onFixServiceSuccess() {
        dialog.dismiss()
        DialogUtils.showHintWithButton(
            ConnectionHelper.getActivity(helper),
            ResourceUtil.getStringRes(R.string.tip_fix_service_finish),
            ResourceUtil.getStringRes(R.string.use)
        ) {
            resumeAfterFix(helper, isRentAccount)
        }
    }

    override fun onFixServiceFailed() {
        dialog.dismiss()
        ConnectionHelper.confirmFixOf(helper, serviceCode)
    }

    /**
     * Saves the current time as a millisecond string, then reconnects with the rent flag captured
     * at construction, the helper's time-slot flag and false.
     */
    private fun resumeAfterFix(helper: ConnectionHelper, rentAccount: Boolean) {
        SPController.getInstance().setStringValue("key_last_fixed_service_time", System.currentTimeMillis().toString())
        helper.connectWithFlags(rentAccount, ConnectionHelper.getIsTimeSlotIn(helper), false)
    }
}
