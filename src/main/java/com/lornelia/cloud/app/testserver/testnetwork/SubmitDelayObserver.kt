/*
 * Subscriber for the delay submission request; each ApiResponse2 it receives is dropped unread.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import response.ApiResponse2
import com.lornelia.cloud.components.CommonSubscriber

class SubmitDelayObserver : CommonSubscriber<ApiResponse2<Any>>(){

    override fun onNext(t: ApiResponse2<Any>) {
        // 提交结果无需处理
    }

}
