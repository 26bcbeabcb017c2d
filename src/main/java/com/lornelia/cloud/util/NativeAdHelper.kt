package com.lornelia.cloud.util

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * The Tencent (GDT) feed ad of an ad frame: one native express ad, rendered into the frame. A frame
 * that waits hidden (isNotVisible) is shown once its ad is in; a closed ad empties it again.
 */
object NativeAdHelper {

    fun loadAd(context: Context, adContainer: FrameLayout, adId: String, isNotVisible: Boolean, loadCall: (isLoad: Boolean) -> Unit) {
        // A frame already showing this ad is not loaded again.
        if (adContainer.tag == adId) {
            return
        }
        val listener = object : NativeExpressAD.NativeExpressADListener {
            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                val adView = list?.firstOrNull()
                if (adView == null) {
                    loadCall(false)
                    return
                }
                ViewHelper.prepareAdView(adView)
                adContainer.removeAllViews()
                adContainer.addView(adView)
                adView.render()
            }

            override fun onRenderSuccess(adView: NativeExpressADView?) {
                adContainer.tag = adId
                if (isNotVisible) {
                    adContainer.visibility = View.VISIBLE
                }
                loadCall(true)
            }

            override fun onRenderFail(adView: NativeExpressADView?) {
                adContainer.removeAllViews()
                loadCall(false)
            }

            override fun onNoAD(error: AdError?) {
                loadCall(false)
            }

            override fun onADClosed(adView: NativeExpressADView?) {
                adContainer.removeAllViews()
                adContainer.tag = null
                adView?.destroy()
            }

            override fun onADExposure(adView: NativeExpressADView?) {}

            override fun onADClicked(adView: NativeExpressADView?) {}

            override fun onADLeftApplication(adView: NativeExpressADView?) {}
        }
        NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adId, listener).loadAD(1)
    }
}
