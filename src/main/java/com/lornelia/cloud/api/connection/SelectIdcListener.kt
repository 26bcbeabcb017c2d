/*
 * Handles the result of switching the idc selection in the area popup. On success it copies the
 * chosen entry from the first speed list into the shared SelectedIdcData and submits it, finishing
 * with ToastAndResumeAction. Otherwise it reloads the account config and clears the
 * pending-connect state.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.wiget.popupwindow.selectarea.SelectAreaPresenterImpl

class SelectIdcListener(
    private val helper: ConnectionHelper,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val flagD: Boolean,
    private val res: SpeedListRes,
    private val data: SelectedIdcData
) : SelectAreaPresenterImpl.SwitchCallback {

    override fun onSuccess(ok: Int, result: String?, msg: String?) {
        // Any nonzero ok counts as success, and result is matched as text against each id; for
        // example, idc_id 12 matches result "12".
        if (ok != 0) {
            var selectedIdc: SpeedListRes.IdcListResponse? = null
            for (idcListResponse in res.list!![0].idc_list!!) {
                if (idcListResponse.idc_id.toString() == result) {
                    selectedIdc = idcListResponse
                    break
                }
            }
            // If no id matches, the code falls back to the first idc of the first list entry.
            if (selectedIdc == null) {
                selectedIdc = res.list!![0].idc_list?.get(0)!!
            }
            data.queueNum = selectedIdc?.queue_num ?: 0
            data.select_idc = selectedIdc?.idc_id?.toString()
            data.title = selectedIdc?.title.toString()
            IdcSelector.submitSingleSpeedSet(
                data,
                ToastAndResumeAction(msg, helper, flagB, flagC, flagD)
            )
        } else {
            helper.loadAccountConfig(flagB, flagC, flagD, false)
            helper.setIsPendingConnect(false)
        }
    }

    override fun onError(error: String?) {
        helper.resetLoadingState()
        helper.loadAccountConfig(flagB, flagC, flagD, false)
        helper.setIsPendingConnect(false)
    }
}
