/*
 * Picks one splash ad from two ad SDKs by price. showSplashAd reads the channel config, starts GDT
 * and/or CSJ loads, and each SDK callback writes a scaled eCPM into the shared ecpmMap. A
 * background thread waits until every requested channel has reported or splashTimeoutMs has
 * passed. It then shows the highest-priced ad on the main thread through showBestAd, which also
 * sends win and loss notices to GDT. The shared flags splashRendered and splashClosed gate late
 * callbacks, and release clears the shared state between runs.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.util.AdError

/**
 *  闪屏广告请求
 */
object SplashAdManager {
    /**
     * Keys into ecpmMap; showBestAd matches on them to pick the container and to decide which SDK
     * gets win and loss notices.
     */
    const val csjAdKey = "ad_key_splash_csj"
    const val gdtAdKey = "ad_key_splash_gdt"
    /**
     * Serves as the fetch timeout for both SDK loads and as the upper bound of the waiting
     * thread's loop.
     */
    private const val splashTimeoutMs = 4000
    var splashRendered = false // 开屏渲染成功标志,保证只会渲染1次广告

    var splashClosed = false // 闪屏广告被关闭标志

    var gdtSplashAd: SplashAD?= null

    private var csjAdNative: TTAdNative? = null
    /**
     * Set by showBestAd: winPrice is the chosen entry's eCPM and highestLossPrice is the best
     * strictly lower one; both go into GDT's notices.
     */
    var winPrice = 0f
    var highestLossPrice = 0f
    var splashThread: Thread? = null
    /**
     * SDK callbacks write this map and splashThread reads it, so writes and the size check lock on
     * the map itself; once its size equals the number of requested channels the wait ends early.
     */
    val ecpmMap = HashMap<String, Float>()
    var statusText = "" // 广点通优量汇:优量汇   穿山甲:穿山甲
    /**
     * The choice is made on splashThread, so this handler is used to run noAd and the ad display
     * on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 请求闪屏广告数据
     */
    @JvmStatic
    fun showSplashAd(ctx: Context, containerGDT: ViewGroup, containerCSJ: ViewGroup, noAd: (String)->Unit, showAdEnd: ()->Unit) {
        try {
            // Reset here because a close left over from a previous run would make both load
            // callbacks return early.
            splashClosed = false
            // Both containers start hidden; only showBestAd makes the winning one visible.
            containerGDT.visibility = View.GONE
            containerCSJ.visibility = View.GONE
            ChannelAdLoader.fetchChannelAd(
                "1", {
                    //没拿到渠道信息，认为下发的渠道没有广告，渠道认为广告没有回来
                    if (it == null || TextUtils.isEmpty(it.ad_platform)) {
                        noAd("")//执行无广告回调
                        return@fetchChannelAd
                    }
                    val adMap = HashMap<String, String?>()
                    // Only channels "1" and "2" are kept, mapped to the GDT and CSJ ids; other
                    // values are ignored. A kept channel whose id is null still counts toward
                    // adMap.size.
                    it.ad_platform?.split(",")?.forEach { channel ->
                        if (channel == "1") {
                            adMap[channel] = it.tencent_ad_id
                        } else if (channel == "2") {
                            adMap[channel] = it.tiktok_ad_id
                        }
                    }
                    // For example, ad_platform "3" yields an empty map, so no load is started.
                    if (adMap.size == 0) {
                        //没有支持的渠道，认为下发的渠道没有广告，渠道认为广告没有回来
                        mainHandler.postDelayed({notifyNoAdEmpty(noAd)}, 0)
                        return@fetchChannelAd
                    }
                    val gdtAdId = adMap["1"] ?: ""
                    val csjAdId = adMap["2"] ?: ""
                    val currTime = System.currentTimeMillis()
                    // Cleared before any load starts so that prices from a previous run can
                    // neither end the wait nor win.
                    ecpmMap.clear()
                    // With both channels, GDT loads at once, while CSJ loads only inside the first
                    // lambda given to AdSdkHolder.initAd; the trailing lambda does nothing.
                    if (adMap.size == 2) {//支持两个渠道，同时走数据请求
                        loadGdtSplash(ctx,gdtAdId, showAdEnd)

                        AdSdkHolder.initAd(ctx,
                            { loadCsjSplash(ctx,csjAdId,containerCSJ,showAdEnd) }
                        ) {
                        }
                    } else {//仅支持一个广告
                        // With a single channel, an empty GDT id, which includes a channel "1"
                        // entry with a null id, sends the request to CSJ.
                        if (!TextUtils.isEmpty(gdtAdId)) {
                            loadGdtSplash(ctx,gdtAdId, showAdEnd)
                        } else {
                            AdSdkHolder.initAd(ctx,
                                {loadCsjSplash(ctx,csjAdId,containerCSJ,showAdEnd)}
                            ) {
                            }
                        }
                    }
                    //拿到ECPM进行比价展示
                    splashThread =  Thread {
                        // Spins until every requested channel has written a price or
                        // splashTimeoutMs has elapsed. Load and render failures write nothing, so
                        // with two channels and only GDT answering the wait lasts the full 4000
                        // ms.
                        while (synchronized(ecpmMap) { ecpmMap.size } != adMap.size && System.currentTimeMillis() - currTime <= splashTimeoutMs) {
                            //确保所有广告回调完成如果超过容忍时间则结束并释放线程
                            //广告回来则结束等待
                        }
                        LogUtils.e("所有广告加载完成耗时秒数--${(System.currentTimeMillis() - currTime)/1000}")
                        mainHandler.post {
                            // No successful callback during the wait means no ad.
                            if (ecpmMap.size == 0) {
                                noAd("")
                            } else {
                                // 取ECPM最高的广告展示
                                val bestEntry = ecpmMap.maxByOrNull { entry -> entry.value }
                                // A zero price counts as no ad: CSJ with an empty ecpm string
                                // stores 0f and, when it is the only entry, leads to noAd.
                                if (bestEntry != null && bestEntry.value > 0f) {
                                    // The winning key sets both the status label and the container
                                    // that will show the ad.
                                    val container = when (bestEntry.key) {
                                        gdtAdKey -> {
                                            statusText = "优量汇"
                                            containerGDT
                                        }
                                        csjAdKey -> {
                                            statusText = "穿山甲"
                                            containerCSJ
                                        }
                                        else -> null
                                    }
                                    showBestAd(bestEntry.key, container!!)
                                } else {
                                    noAd("")
                                }
                            }
                        }
                    }
                    splashThread?.start()
                }
            )  {
                noAd("")
            }
        } catch (e: Exception) {
            noAd("")
        }
    }

    private fun loadCsjSplash(ctx: Context, csjAdId: String, containerCSJ: ViewGroup,showAdEnd: () -> Unit) {
        // Reset on each CSJ load so that onSplashRenderSuccess accepts only one render for this
        // request.
        splashRendered = false
        csjAdNative = AdSdkHolder.getAdManager().createAdNative(ctx)
        val csjSlot = AdSlot.Builder()
            .setCodeId(csjAdId)
            .setImageAcceptedSize(ScreenSize.width(ctx), ScreenSize.height(ctx))
            .build()
        csjAdNative?.loadSplashAd(csjSlot, CsjSplashLoadListener(containerCSJ,showAdEnd), splashTimeoutMs)
    }

    /**
     * Load and render failures only log; a price is recorded only on the first accepted render
     * success.
     */
    class CsjSplashLoadListener(private val containerCSJ: ViewGroup, private val showAdEnd: () -> Unit) : TTAdNative.CSJSplashAdListener {

        override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {

        }
        override fun onSplashLoadFail(error: CSJAdError) {
            LogUtils.e("onSplashLoadFail-CSJecpm:${error.msg}" + "---" + error.code)
        }

        override fun onSplashRenderFail(ad: CSJSplashAd, csjAdError: CSJAdError) {
            LogUtils.e("onSplashRenderFail-CSJecpm:${csjAdError.msg}" + "----" + csjAdError.code)
        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd) {
            // Ignores repeat renders and renders that arrive after an ad was already closed.
            if (splashRendered || splashClosed) return
            splashRendered = true

            ad.setSplashAdListener(CsjSplashAdCallback(showAdEnd))
            if (ad.interactionType == 4) {
                // The download listener is attached only for interaction type 4, and all of its
                // callbacks are empty.
                ad.setDownloadListener(CsjDownloadListener())
            }
            // The CSJ view is attached now, before the price comparison, into a hidden container;
            // showBestAd only makes it visible if CSJ wins.
            containerCSJ.visibility = View.GONE
            containerCSJ.removeAllViews()
            ad.showSplashView(containerCSJ)
            // 通过getShowEcpm获取展示广告的ECPM
            if (null != ad.mediationManager && null != ad.mediationManager.showEcpm){
                val ecpm = ad.mediationManager.showEcpm.ecpm
                val ecpmFloat = if (TextUtils.isEmpty(ecpm)) 0f else ecpm.toFloat()
                // Brings CSJ's price to GDT's scale: "3100" becomes 3100/100/1000 = 0.031,
                // matching GDT's 31/1000.
                val mEcpm = ecpmFloat / 100 / 1000
                synchronized(ecpmMap) { ecpmMap[csjAdKey] = mEcpm }
                LogUtils.e("onADLoaded-CSJecpm1111:${ecpmFloat}")
                LogUtils.e("onADLoaded-CSJecpm:${mEcpm}")
            }
        }

        class CsjSplashAdCallback(private val showAdEnd: () -> Unit) : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {

            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                // Marks the run closed so later load callbacks return early, then hands control
                // back to the caller.
                splashClosed = true
                showAdEnd()
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
            }

        }

        /** 下载状态监听器 */
        class CsjDownloadListener : TTAppDownloadListener {
            override fun onIdle() {
            }

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onInstalled(fileName: String?, appName: String?) {
            }

        }
    }

    private fun loadGdtSplash(ctx: Context, codeId: String, showAdEnd: () -> Unit) {
        // GDT is only fetched here; showBestAd calls showAd later, and only if GDT wins.
        gdtSplashAd = SplashAD(ctx, codeId, GdtSplashListener(showAdEnd), splashTimeoutMs)
        GlobalSetting.setExtraUserData(HashMap<String, String>().apply {
            put("shakable", "0")
        })
        gdtSplashAd?.fetchAdOnly()
    }

    /**
     * Records GDT's price on load and ends the run on dismissal; the other callbacks only log or
     * do nothing.
     */
    class GdtSplashListener(private val showAdEnd: () -> Unit) : SplashADListener {
        override fun onADPresent() {

        }

        override fun onADClicked() {
        }

        override fun onADLoaded(expireTimestamp: Long) {
            // Loads that arrive after a close are ignored.
            if (splashClosed) return
            // 优量汇ECPM无效时按31计算
            val ecpm = if (gdtSplashAd?.ecpm ?: 0 > 0) gdtSplashAd?.ecpm ?: 31 else 31
            val eCpm = ecpm / 1000f
            synchronized(ecpmMap) { ecpmMap[gdtAdKey] = eCpm }
            LogUtils.e("onADLoaded${expireTimestamp}-GDTecpm:${eCpm}")
        }

        override fun onADExposure() {

        }

        override fun onADTick(millisUntilFinished: Long) {
            LogUtils.e("onADTick${millisUntilFinished}")
        }

        /**
         * A failure writes no price, so the waiting thread sees this channel as missing until the
         * timeout.
         */
        override fun onNoAD(adError: AdError) {
            LogUtils.e("GDTonNoAD:--code===${adError.errorCode}"+"msg===${adError.errorMsg}")
        }
        /**
         * Same close handling as CsjSplashAdCallback.onSplashAdClose.
         */
        override fun onADDismissed() {
            splashClosed = true
            showAdEnd()
        }
    }

    private fun notifyNoAdEmpty(noAd: (String) -> Unit) {
        noAd("")
    }

    @JvmStatic
    fun release() {
        try {
            // Drops the thread and SDK references and empties ecpmMap so the next showSplashAd
            // starts from an empty map; any exception here is swallowed.
            splashThread?.interrupt()
            splashThread = null
            gdtSplashAd = null
            csjAdNative = null
            ecpmMap.clear()
        } catch (_: Exception) {
        }
    }

    private fun reportLoss(adKey: String) {
        // CSJ gets no loss notice; only GDT is told.
        if (adKey == csjAdKey) {//穿山甲如果亏了则直接不回传竞胜失败
        } else if (adKey == gdtAdKey) {
            val loseMap = HashMap<String, Any>()
            loseMap["winPrice"] = winPrice
            val lossReason = winPrice.toString()
            // "1" when GDT reported a price this run and "2" when it did not; the price sent is
            // winPrice.
            loseMap["lossReason"] = if (ecpmMap.containsKey(gdtAdKey)) "1" else "2"
            loseMap["adnId"] = "2"
            gdtSplashAd?.sendLossNotification(loseMap)
        }
    }

    private fun reportWin(adKey: String) {
        if (adKey == gdtAdKey) {
            val winMap = HashMap<String, Any>()
            // Both prices are set by showBestAd, which must run before this.
            winMap["expectCostPrice"] = winPrice
            winMap["highestLossPrice"] = highestLossPrice
            gdtSplashAd?.sendWinNotification(winMap)
        } else if (adKey == csjAdKey) {
            // 穿山甲不回传竞胜结果
        }
    }

    fun showBestAd(bestAdKey: String, container: ViewGroup) {
        // For example, csj 0.05 and gdt 0.031 give winPrice 0.05 and highestLossPrice 0.031; with
        // equal prices the strict filter leaves nothing and highestLossPrice is 0. The 0.01f
        // default applies only when the key is absent.
        winPrice = ecpmMap[bestAdKey] ?: 0.01f
        val resultEcpm = ecpmMap.filter { it.value < winPrice }
        highestLossPrice = resultEcpm.maxByOrNull { it.value }?.value ?: 0f
        LogUtils.e(winPrice.toString())
        LogUtils.e(highestLossPrice.toString())
        // For CSJ the view was already attached at render time, so only visibility changes; GDT
        // needs removeAllViews and showAd here. In both branches the notices are sent before the
        // ad is shown.
        if (bestAdKey == csjAdKey) {
            container.visibility = View.VISIBLE
            reportWin(bestAdKey)
            reportLoss(gdtAdKey)
        } else if (bestAdKey == gdtAdKey) {
            reportWin(bestAdKey)
            reportLoss(csjAdKey)
            container.removeAllViews()
            container.visibility = View.VISIBLE
            gdtSplashAd?.showAd(container) // 展示广告
        }
    }
}
