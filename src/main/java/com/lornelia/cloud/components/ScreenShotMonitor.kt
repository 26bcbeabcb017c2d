/*
 * Detects screenshots in two ways and can offer to share them. A ContentObserver on the internal
 * and external image MediaStore URIs runs on a background HandlerThread, and a FileObserver
 * watches a screenshots folder picked by device brand. Both paths end in notifyIfScreenshot. It
 * needs a timestamp within one second of now, a screenshot keyword in the path, at least 1000 ms
 * since the last notice and the app in the foreground. It then posts showShareDialog to the main
 * thread, which shows one bottom-aligned dialog at a time. startObserving must run first, because
 * it sets contentResolver and screenshotDir, which later code dereferences.
 */
package com.lornelia.cloud.components

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewConfiguration
import com.lornelia.cloud.components.lifecycle.ActivityManager2
import com.lornelia.cloud.core.common.ActivityLifeCycleManager
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.DateHelper
import com.lornelia.cloud.wiget.dialog.ScreenShotShareDialog
import com.lornelia.dlbaselib.util.PermissionUtils
import java.io.File
import java.util.Locale
import kotlin.math.abs

/**
 * 截屏监控
 */
object ScreenShotMonitor {
    /**
     * Set only by startObserving; queryLatestScreenshot dereferences it with !!, so it must be set
     * before any media change is handled.
     */
    private var contentResolver: ContentResolver? = null

    /**
     * Both observers are initialized only inside startObserving's non-null resolver branch, the
     * same call that sets contentResolver, which stopObserving checks before unregistering them.
     */
    private lateinit var mInternalObserver: MediaObserver
    private lateinit var mExternalObserver: MediaObserver

    // 截屏依据中的路径判断关键字
    private val KEYWORDS = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap",
        "截屏"
    )

    /**
     * Columns requested for each image row; queryLatestScreenshot looks up DATA and DATE_MODIFIED
     * among them by name.
     */
    private val MEDIA_PROJECTIONS = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        MediaStore.Images.ImageColumns.DATE_MODIFIED
    )

    private var fileObserver: FileObserver? = null
    /**
     * Resolved once, when the object is first initialized, from the external storage root.
     */
    private val picturesDir =
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
    private val dcimDir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
    /**
     * Written by startFileWatcher; ScreenshotFileObserver joins its relative event names onto this
     * folder.
     */
    var screenshotDir: File? = null
        private set

    private const val THREAD_NAME = "ScreenShot"
    /**
     * Read and written on the main thread only, through the posted showShareDialog and the dismiss
     * listener.
     */
    var dialogShowing = false
    /**
     * Milliseconds since epoch; for example, with a notice at 5000, a screenshot seen at 5800 is
     * dropped and one seen at 6000 is shown.
     */
    private var lastNotifyTime = 0L //上次通知时间
    var mainKeys: String? = null
    var lastScreenshotPath: String? = null
    var targetClass: Class<*>? = null

    // 懒加载HandlerThread，避免多线程重复创建
    private val handlerThread: HandlerThread by lazy { HandlerThread(THREAD_NAME).apply { start() } }

    // 是否有权限请求
    var pendingPermissionRequest = false
    /**
     * Written by every MediaObserver change before any check, so a permission grant can replay the
     * latest changed URI.
     */
    var lastScreenshotUri: Uri? = null

    private fun showShareDialog(screenshotPath: String) {
        // DateHelper decides from the stored time whether the dialog is still gated; when it is,
        // nothing is shown.
        if (DateHelper.isNotAfterToday(
                CloudDataStore.readAppPreference(
                    "key_screen_shot_share_dialog_showed_time",
                    ""
                )
            )
        ) {
            return
        }
        if (dialogShowing) return
        // Set before the dialog exists so a second post arriving meanwhile is dropped. Cleared
        // on dismiss, or at once when there is no activity to show the dialog on.
        dialogShowing = true
        // With no current activity, the flag is reset so that a later screenshot can still show
        // the dialog.
        val activity = ActivityLifeCycleManager.getInstance().currentActivity ?: run { dialogShowing = false; return }
        val dialog = ScreenShotShareDialog(activity, screenshotPath)
        dialog.setOnDismissListener { onDialogDismissed(it) }
        dialog.show()
        // Gravity is changed only after show(), because the window attributes are modified in
        // place and then reassigned.
        val window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        dialogShowing = false
    }

    /**
     * 判断指定文件名是否是截屏
     *
     * @param path 资源文件路径
     * @return 是否是截屏
     */
    private fun containsScreenshotKeyword(path: String?): Boolean {
        // A null path is never a screenshot, so it also ends notifyIfScreenshot's wait loop at the
        // full timeout.
        if (path == null) return false
        for (keyword in KEYWORDS) {
            // Lowercasing with Locale.ROOT lets "Screen_Shot_01.png" match "screen_shot" whatever
            // the device locale is.
            if (path.lowercase(Locale.ROOT).contains(keyword)) {
                return true
            }
        }
        return false
    }

    // 获取虚拟按键属性（通过反射）
    private fun getMainKeysProperty(): String? {
        // Reads the hidden SystemProperties.get by reflection; any failure in lookup, invoke or
        // cast becomes null through runCatching.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            runCatching {
                val sysProps = Class.forName("android.os.SystemProperties")
                sysProps.getDeclaredMethod("get", String::class.java).apply {
                    isAccessible = true
                }.invoke(null, "qemu.hw.mainkeys") as String
            }.getOrNull()
        } else null
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun hasNavigationBar(context: Context): Boolean {
        val resources = context.resources
        // 1. 首先检查系统配置是否显示导航栏
        val navBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        // getIdentifier returns 0 when the framework has no such bool, which sends control to the
        // permanent menu key check.
        if (navBarId != 0) {
            val configHasNavBar = resources.getBoolean(navBarId)

            // 2. 通过系统属性检测模拟器/定制系统
            return when (getMainKeysProperty()) {
                "1" -> false
                "0" -> true
                else -> configHasNavBar
            }
        }

        // 3. 没有系统配置时，检查是否有物理按键
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
    }

    /**
     * Yields 0 when no navigation bar is detected or the framework has no navigation_bar_height
     * dimen.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val navigationBarHeight = if (hasNavigationBar(context)) {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        } else 0
        "虚拟键盘高度$navigationBarHeight"
        return navigationBarHeight
    }

    /**
     * 检测截屏
     *
     * @param contentUri 媒体内容变更的uri
     */
    private fun queryLatestScreenshot(contentUri: Uri) {
        try {
            // No selection or sort order is given; moveToLast takes the cursor's final row as the
            // only candidate.
            contentResolver!!.query(
                contentUri, MEDIA_PROJECTIONS, null, null, null
            )?.use { cursor ->
                if (cursor.moveToLast()) {
                    val data = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val dateModified = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                    // DATE_MODIFIED is in seconds, which matches isRecentTimestamp's unit.
                    notifyIfScreenshot(cursor.getString(data), cursor.getLong(dateModified))
                }
            }
        } catch (e: Exception) {
            // Any query or column failure is logged and the change is ignored.
            e.printStackTrace()
        }
    }

    /**
     * 检测如果是截图，发送通知
     *
     * @param data         资源路径
     * @param dateModified 更改时间
     */
    internal fun notifyIfScreenshot(
        data: String?,
        dateModified: Long,
    ) {
        // The cheap recency check runs first, so stale rows never reach the sleep loop.
        if (!isRecentTimestamp(dateModified)) return
        // 文件名不能立即识别时，等待重试获取文件名
        var interval = 0L
        // Sleeps at most six times, with interval going 0→100…→600, so it blocks the calling
        // background thread for about 600 ms.
        while (!containsScreenshotKeyword(data) && interval <= 500) {
            interval += 100
            try {
                Thread.sleep(100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 如果已获取到最新截图，发送通知
        if (containsScreenshotKeyword(data) && System.currentTimeMillis() - lastNotifyTime >= 1000) {
            // Background detections return without updating lastNotifyTime, so they do not delay a
            // later foreground notice.
            if (!ActivityManager2.INSTANCE.isInBackground()) {
                lastNotifyTime = System.currentTimeMillis()
                // Callers run on the HandlerThread or the FileObserver thread, so the dialog is
                // created through a post to the main looper.
                Handler(Looper.getMainLooper()).post {
                    showShareDialog(
                        data!!
                    )
                }
            }
        }
    }

    /**
     * 判断修改时间与当前时间相差是否不超过1秒
     *
     * @param dateModified 更改时间（秒）
     */
    private fun isRecentTimestamp(dateModified: Long): Boolean {
        // Compares whole seconds; with now at 10500 ms (10 s), dateModified 9 or 11 passes and 8
        // fails.
        return abs(System.currentTimeMillis() / 1000 - dateModified) <= 1
    }

    /**
     * 启动文件监听
     *
     */
    private fun startFileWatcher() {
        // The four listed brands are watched under DCIM/Screenshots, and every other brand under
        // Pictures/Screenshots.
        val brand = Build.BRAND
        screenshotDir = if (brand.equals("xiaomi", ignoreCase = true)
            || brand.equals("vivo", ignoreCase = true)
            || brand.equals("oppo", ignoreCase = true)
            || brand.equals("samsung", ignoreCase = true)
        ) {
            File(dcimDir, "Screenshots")
        } else {
            File(picturesDir, "Screenshots")
        }
        // 开始监听
        fileObserver = ScreenshotFileObserver(screenshotDir!!.path)
        fileObserver?.startWatching()
    }

    /**
     * 开始生效截屏检测
     *
     * @param context 上下文
     */
    fun startObserving(context: Context) {
        // 初始化文件监听
        startFileWatcher()
        // 注册图库变动监听
        contentResolver = context.contentResolver
        // onChange, together with its query and sleeps, runs on this background looper rather than
        // the main thread.
        val handler = Handler(handlerThread.looper)
        val resolver = contentResolver
        if (resolver != null) {
            mInternalObserver = MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
            mExternalObserver = MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
            // From Q on, notifyForDescendants is true, so changes to child item URIs are delivered
            // too; below Q only the exact collection URI notifies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    true, mInternalObserver
                )
                resolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true, mExternalObserver
                )
            } else {
                resolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    false, mInternalObserver
                )
                resolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false, mExternalObserver
                )
            }
        }
    }

    /**
     * 停止截屏检测
     */
    fun stopObserving() {
        contentResolver?.let {
            it.unregisterContentObserver(mInternalObserver)
            it.unregisterContentObserver(mExternalObserver)
        }
        // handlerThread is a lazy val, so the thread quit here is the same one a later
        // startObserving would use.
        handlerThread.quit()
        fileObserver?.stopWatching()
    }

    fun isUserAgreed(): Boolean {
        // The cast assumes the stored value is a Boolean, matching the false default.
        return CloudDataStore.readAppPreference("already_agree_use_app", false) as Boolean
    }

    /**
     * Each instance remembers its own collection URI, which it queries or saves for replay.
     */
    private class MediaObserver(val observedUri: Uri, handler: Handler?) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            lastScreenshotUri = observedUri

            // 1. 检查部分关键依赖
            val activity = ActivityLifeCycleManager.getInstance().currentActivity ?: return
            // Nothing is queried or requested until the user has agreed to the app terms.
            if (!isUserAgreed()) return
            // 2. 检查权限：有权限直接处理，无权限则申请
            if (PermissionUtils.hasPermission(activity, PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE)) {
                // 已获权限，直接处理
                queryLatestScreenshot(observedUri)
            } else if (!pendingPermissionRequest) {
                // Only one storage request is outstanding at a time; changes seen meanwhile update
                // lastScreenshotUri only.
                pendingPermissionRequest = true
                PermissionUtils.requestStoragePermission(activity) { onPermissionResult(it) }
            }
        }

        // 权限请求结果回调
        private fun onPermissionResult(granted: Boolean) {
            // Reset on either outcome; on refusal the saved change is dropped, and the next change
            // may ask again.
            pendingPermissionRequest = false
            if (granted) {
                // 权限通过，直接处理保存的 Uri
                queryLatestScreenshot(lastScreenshotUri!!)
            }
        }

    }
}
