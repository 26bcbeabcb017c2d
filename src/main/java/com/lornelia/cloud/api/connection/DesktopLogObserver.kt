/*
 * Logs a fixed success message for each emitted desktop-log response, without inspecting its
 * content.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.CommonSubscriber
import app.log.Logger
import response.ApiResponse2

class DesktopLogObserver : CommonSubscriber<ApiResponse2<Any>>() {
    override fun onNext(t: ApiResponse2<Any>) {
        Logger.logMessage("进入流桌面日志打印成功")
    }
}
