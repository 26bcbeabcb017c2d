/*
 * Reacts to the buttons of a tip prompt dialog built from a tip response. Confirm opens the tip's
 * title and url in a web view and reports a track event. Cancel only reports an event, passing
 * true as the first argument.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.TipBeanData
import com.lornelia.cloud.util.UmengEvents
import com.lornelia.cloud.wiget.dialog.SecondPromptDialog
import response.ApiResponse2

class TipDialogListener(
    private val tipResponse: ApiResponse2<TipBeanData>,
    private val helper: ConnectionHelper,
    private val eventKey: String
) : SecondPromptDialog.SecondPromptListener {

    override fun onConfirm() {
        // For an error response or a tip without a url, confirm does nothing and reports no event.
        if (!tipResponse.isError()) {
            if (tipResponse.getData()?.url != null) {
                WebViewActivity.startActivity(ConnectionHelper.getActivity(helper), tipResponse.getData()!!.title, tipResponse.getData()!!.url)
                UmengEvents.reportTrackEvent(false, eventKey, tipResponse.getData()!!.vip_status)
            }
        }
    }

    override fun onCancel() {
        if (!tipResponse.isError() && tipResponse.getData() != null) {
            UmengEvents.reportTrackEvent(true, eventKey, tipResponse.getData()!!.vip_status)
        }
    }
}
