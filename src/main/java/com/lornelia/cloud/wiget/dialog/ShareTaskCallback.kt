/*
 * Handles the share-task report response. It shows a long toast with the share tip only when the
 * response carries data marked successful. Otherwise it does nothing.
 */
package com.lornelia.cloud.wiget.dialog

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.ShareTaskBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.ToastUtil2
import response.ApiResponse2

class ShareTaskCallback : CommonSubscriber<ApiResponse2<ShareTaskBean>>() {
    override fun onNext(t: ApiResponse2<ShareTaskBean>) {
        val data = t.getData()
        if (data != null && data.isIs_success) {
            ToastUtil2.showLongText(ResourceUtil.getStringRes(R.string.share_tip_e))
        }
    }
}
