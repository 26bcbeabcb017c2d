/*
 * Shows the message of each emitted server replacement response as a toast, without checking for
 * an error or reading the payload.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.gamestream.core.utils.ToastUtil
import response.ApiResponse2

class ReplaceServerObserver : CommonSubscriber<ApiResponse2<ServerReplaceRes>>() {
    override fun onNext(data: ApiResponse2<ServerReplaceRes>) {
        ToastUtil.getInstance().show(data.getMsg())
    }
}
