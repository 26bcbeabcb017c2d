/*
 * Watches the screenshots folder and forwards each newly created file, as an absolute path, to
 * ScreenShotMonitor.notifyIfScreenshot. A file is forwarded only if a current activity exists, the
 * user has agreed and storage permission is granted.
 */
package com.lornelia.cloud.components

import android.os.FileObserver
import com.lornelia.cloud.core.common.ActivityLifeCycleManager
import com.lornelia.dlbaselib.util.PermissionUtils
import utils.CollectionUtil
import java.io.File

class ScreenshotFileObserver  internal constructor(path: String) : FileObserver(path, FileObserver.ALL_EVENTS) {
    override fun onEvent(event: Int, path: String?) {
        // 判断新增截图：新创建的文件且文件名不为空
        if (event == FileObserver.CREATE) {
            if (CollectionUtil.isNotEmpty(path)) {
                // path为相对路径，需拼接截屏文件夹得到完整路径
                val filePath = File(ScreenShotMonitor.screenshotDir!!, path!!).absolutePath
                ActivityLifeCycleManager.getInstance().currentActivity?.let { activity ->
                    // 检查是否同意用户服务协议且有存储权限
                    if (ScreenShotMonitor.isUserAgreed() && PermissionUtils.hasPermission(activity, PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE)) {
                        // The current time in seconds always passes the recency check, so the
                        // keyword test alone decides.
                        ScreenShotMonitor.notifyIfScreenshot(filePath, System.currentTimeMillis() / 1000)
                    }
                }
            }
        }
    }
}
