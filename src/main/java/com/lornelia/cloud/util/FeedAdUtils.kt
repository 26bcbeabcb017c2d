/*
 * Fills a FrameLayout with a feed ad from up to two channels named in a comma-separated frequency
 * string. Channel "1" goes through NativeAdHelper with feedAdId, and channel "2" goes through the
 * SDK feed loader with feedAdId2. When both are listed, channel 1 is tried first and channel 2
 * only after it fails. noAd fires when no channel is configured, when the last channel tried
 * fails, or on an exception. The SDK path picks one of the returned ads at random and renders it
 * only if it is an express mediation ad. On success, the ad view replaces the container's content,
 * and the container's tag keeps the ad ID.
 */
package com.lornelia.cloud.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import java.security.SecureRandom

object FeedAdUtils {
    const val TAG: String = "ADFeedUtils"

    /**
     * Used to deliver noAd on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Chooses which of the ads returned in one load is shown.
     */
    val random = SecureRandom()

    @JvmStatic
    fun init() {

    }

    /**
     * 加载信息流
     * @param frequency 广告频道分组 1-腾讯广告 2-穿山甲
     * @param feedAdId 腾讯广告id
     * @param feedAdId2 穿山甲广告id
     *
     * **/
    @JvmStatic
    fun loadFeedAds(context : Context, adContainer : FrameLayout, frequency : String?, feedAdId:String, feedAdId2:String, isNotVisible : Boolean = false ,noAd:(String) -> Unit) {
        try {
            // Keyed by channel, so repeats collapse and order in the string is ignored. For
            // example, "2,1,2" gives {2=feedAdId2, 1=feedAdId}, size 2, so channel 1 is still
            // tried first.
            val adTypes =  mutableMapOf<String,String>()

            frequency?.split(",")?.forEach{
                if (it == "1") {
                    adTypes["1"] = feedAdId
                } else if (it == "2") {
                    adTypes["2"] = feedAdId2
                }
            }

            if (adTypes.size == 0) {
                // Posting with zero delay makes noAd run later on the main thread instead of
                // inside this call.
                mainHandler.postDelayed({
                    noAd("")
                }, 0)
                return
            }

            val ad1 = adTypes.getOrElse("1") { "" }
            val ad2 = adTypes.getOrElse("2") { "" }
            // Size 2 means both channels were listed, so channel 2 is only a fallback when
            // NativeAdHelper reports false.
            if (adTypes.size == 2) {
                NativeAdHelper.loadAd(context, adContainer, ad1, isNotVisible){
                    if (!it) {
                        loadFeedAd(context, ad2, adContainer){
                            if (!it) {
                                noAd("")
                            }
                        }
                    }
                }
            }else if (!TextUtils.isEmpty(ad1)){
                NativeAdHelper.loadAd(context, adContainer, ad1, isNotVisible){
                    if (!it) {
                        noAd("")
                    }
                }
            }else{
                loadFeedAd(context, ad2, adContainer){
                    if (!it) {
                        noAd("")
                    }
                }
            }

        } catch (e : Exception) {
            noAd("")
        }

    }
    /**
     * When the container's tag already equals feedAdId, nothing is requested and loadCall is never
     * invoked, so a chained noAd does not fire either.
     */
    fun loadFeedAd(context: Context, feedAdId: String, fr: FrameLayout, loadCall:(isLoad : Boolean) -> Unit) {
        if (fr.tag == null || fr.tag != feedAdId) {
            val service = AdSdkHolder.getAdManager()
            val adNativeLoader = service.createAdNative(context)
            // Up to three ads are requested at the width from ViewHelper, and one of them is
            // picked when they arrive.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(feedAdId)
                .setExpressViewAcceptedSize(ViewHelper.getAdViewWidth(context), 0f)
                .setAdCount(3)
                .build()
            adNativeLoader.loadFeedAd(adSlot, FeedAdLoadListener(loadCall, context, fr, feedAdId))
        }
    }

    class FeedAdLoadListener(
        private val callback: (isLoad: Boolean) -> Unit,
        private val context: Context,
        private val adContainer: FrameLayout,
        private val feedAdId: String
    ) : TTAdNative.FeedAdListener {

        override fun onError(errCode: Int, errMsg: String) {
            callback(false)
        }

        override fun onFeedAdLoad(list: List<TTFeedAd>) {

            if (list.isNotEmpty()) {

                // nextInt(size) yields 0 through size-1. For example, three ads give index 0, 1 or
                // 2.
                val nextInt = random.nextInt(list.size)

                val ttFeedAd = list[nextInt]

                if (null == ttFeedAd) {
                    callback(false)
                    return
                }

                // Only express mediation ads are rendered; any other ad reports failure without
                // being shown.
                if (null != ttFeedAd.mediationManager && ttFeedAd.mediationManager.isExpress) {
                    // it's express ad
                    ttFeedAd.setDislikeCallback(context as Activity?, DislikeCallback(adContainer))
                    // render reports back asynchronously, and the listener then calls callback
                    // with the outcome.
                    ExpressRenderListener(ttFeedAd, adContainer, feedAdId,callback).let {
                        ttFeedAd.setExpressRenderListener(it)
                        ttFeedAd.render()
                    }


                } else {
                    // it's not express ad
                    callback(false)
                }
            } else {
                callback(false)
            }

        }

        /**
         * Clears the container when the user dismisses the ad. The tag is left set, so a later
         * loadFeedAd with the same ID still skips loading.
         */
        class DislikeCallback(private val adContainer: FrameLayout) :
            TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(
                index: Int, options: String?, enforce: Boolean
            ) {
                // 穿山甲关闭后移除广告
                adContainer.removeAllViews()
            }

            override fun onCancel() {
                // do nothing
            }

            override fun onShow() {
                // do nothing
            }
        }

        class ExpressRenderListener(
            private val ttFeedAd: TTFeedAd,
            private val adContainer: FrameLayout,
            private val feedAdId: String,
            private val callback: (isLoad: Boolean) -> Unit
        ) : MediationExpressRenderListener {
            override fun onAdClick() {
                // do nothing
            }

            override fun onAdShow() {
                // do nothing
            }

            /**
             * A render failure counts as a failed load, which lets loadFeedAds fall through to
             * noAd.
             */
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                callback(false)
            }

            override fun onRenderSuccess(
                view: View?, width: Float, height: Float, isExpressAd: Boolean
            ) {
                if (null != ttFeedAd) {
                    val adView = ttFeedAd.adView
                    ViewHelper.prepareAdView(adView)
                    // Any earlier ad view is replaced. The tag records the shown ID so loadFeedAd
                    // skips reloading it.
                    adContainer.removeAllViews()
                    // The SDK's adView is attached rather than the view passed to this callback.
                    adContainer.addView(adView)
                    adContainer.tag = feedAdId

                    // Reported only after the view is in place and the tag is set.
                    callback(true)

                    ttFeedAd.mediationManager.showEcpm.ecpm.toString()
                } else {
                    callback(false)
                }
            }
        }
    }
}
