/*
 * Initializes the ad SDK at most once per successful start and hands out its TTAdManager. initAd
 * calls success at once when the SDK already reports a successful init; otherwise it applies a
 * fixed config through init, then calls start and routes start's outcome to success or error.
 */
package com.lornelia.cloud.util

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 穿山甲SDK统一管控
 */
object AdSdkHolder {

    private const val TAG = "TTAdManagerHolder"

    /**
     * 返回 TTAdManager 对象
     */
    @JvmStatic
    fun getAdManager(): TTAdManager {
        return TTAdSdk.getAdManager()
    }

    private fun buildAdConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("PANGLE_APP_ID")     //穿山甲appId
            .useMediation(true)
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(false)  //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            .directDownloadNetworkType(4, 3)   //允许直接下载的网络状态集合
            .supportMultiProcess(false)   //是否支持多进程，true支持
            .build()
    }

    /**
     * The config is handed to init before start is called, and start's callback decides which
     * lambda runs. fail's code and message are dropped, so error receives no detail.
     */
    private fun initSdk(context: Context, success: () -> Unit, error: () -> Unit) {
        TTAdSdk.init(context, buildAdConfig(context))
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                success.invoke()
            }

            override fun fail(code: Int, msg: String) {
                error.invoke()
            }
        })
    }

    @JvmStatic
    fun initAd(context: Context, success: () -> Unit, error: () -> Unit) {
        // When the SDK is already initialized, success runs synchronously on the caller's thread,
        // with no second init.
        if (TTAdSdk.isInitSuccess()) {
            success.invoke()
        } else {
            initSdk(context, success, error)
        }
    }
}
