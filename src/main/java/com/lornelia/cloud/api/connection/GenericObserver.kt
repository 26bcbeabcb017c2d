/*
 * Accepts a response with any payload; onNext only calls toString on it.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.CommonSubscriber
import response.ApiResponse2

class GenericObserver : CommonSubscriber<ApiResponse2<Any>>() {
    override fun onNext(data: ApiResponse2<Any>) {
        data.toString()
    }
}
