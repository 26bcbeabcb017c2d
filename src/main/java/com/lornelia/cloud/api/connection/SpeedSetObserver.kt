/*
 * Checks the speed-set response, then either shows the chosen server title in the helper's
 * speed-test dialog or, when flag is true, connects directly. An error response, null data or a
 * null list shows a selection-error toast and goes no further.
 */
package com.lornelia.cloud.api.connection

import android.text.TextUtils
import com.lornelia.cloud.R
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.connection.SpeedSetRes
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.gamestream.core.utils.ToastUtil
import response.ApiResponse2

class SpeedSetObserver(
    private val flag: Boolean,
    private val helper: ConnectionHelper
) : CommonSubscriber<ApiResponse2<SpeedSetRes>>() {

    override fun onNext(speedSetResApiResponse2: ApiResponse2<SpeedSetRes>) {
        if (speedSetResApiResponse2.isError() || speedSetResApiResponse2.getData() == null || speedSetResApiResponse2.getData()!!.list == null) {
            ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.test_server_select_error))
            return
        }
        // With flag false, an empty list or a blank first title also gives the error toast;
        // otherwise the first title is shown as selected.
        if (!flag) {
            if (speedSetResApiResponse2.getData()!!.list!!.isNotEmpty() && !TextUtils.isEmpty(speedSetResApiResponse2.getData()!!.list!![0].title)) {
                ConnectionHelper.getSpeedTestDialog(helper)!!
                    .showSelected(speedSetResApiResponse2.getData()!!.list!![0].title)
            } else {
                ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.test_server_select_error))
            }
        } else {
            helper.connectDirect()
        }
    }
}
