/*
 * Subscribes to the server switch response; onNext takes no action, leaving any error handling to
 * CommonSubscriber.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.connection.ServerSwitchRes
import response.ApiResponse2

class ServerSwitchObserver : CommonSubscriber<ApiResponse2<ServerSwitchRes>>() {
    override fun onNext(data: ApiResponse2<ServerSwitchRes>) {
    }
}
