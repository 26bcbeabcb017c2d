/*
 * Handles the network response of a fix-service request. Any emitted response counts as success
 * and shows the finish hint, whose button stores the fix time and reconnects; an error routes to
 * confirmFixOf instead. Unlike FixServiceListener, the rent-account flag is read from the helper
 * at reconnect time.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.util.DialogUtils
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import response.ApiResponse2

class FixServiceObserver(
    private val dialog: LoadingDialog,
    private val helper: ConnectionHelper,
    private val serviceCode: String
) : CommonSubscriber<ApiResponse2<String>>() {

    override fun onError(e: Throwable) {
        // The base handling runs first, then the loading dialog closes before control passes to
        // confirmFixOf.
        super.onError(e)
        dialog.dismiss()
        ConnectionHelper.confirmFixOf(helper, serviceCode)
    }

    override fun onNext(t: ApiResponse2<String>) {
        dialog.dismiss()
        DialogUtils.showHintWithButton(ConnectionHelper.getActivity(helper), ResourceUtil.getStringRes(R.string.tip_fix_service_finish), ResourceUtil.getStringRes(R.string.use)) {
            resumeAfterFixService(helper)
        }
    }

    private fun resumeAfterFixService(helper: ConnectionHelper) {
        SPController.getInstance().setStringValue("key_last_fixed_service_time", System.currentTimeMillis().toString())
        helper.connectWithFlags(ConnectionHelper.getIsRentAccount(helper), ConnectionHelper.getIsTimeSlotIn(helper), false)
    }
}
