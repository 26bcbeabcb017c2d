/*
 * Subscribes to the server connection response; onNext takes no action, leaving any error handling
 * to CommonSubscriber.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import response.ApiResponse2

class ConnectionObserver : CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
    override fun onNext(data: ApiResponse2<ServerConnectionRes>) {
    }
}
