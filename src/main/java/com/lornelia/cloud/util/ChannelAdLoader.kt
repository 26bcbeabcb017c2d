/*
 * Requests an ad list from BcApi on the io scheduler and handles the reply on the Android main
 * thread. It then picks the entry whose banner_name contains the current process name, checking
 * the three package constants in turn. success gets that entry, or null when the list is missing
 * or empty, no entry matches, or the process is none of the three. A failed request reaches error
 * as text.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.api.connection.BcApi
import com.lornelia.cloud.bean.Ad
import com.lornelia.cloud.bean.GtdCsjAdBean
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.net.response.Response
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ChannelAdLoader {

    const val SECONDARY_APP_PACKAGE = "com.lanvivia.cloud"

    const val MAIN_APP_PACKAGE = "com.lornelia.cloud"

    const val CHANNEL_APP_PACKAGE = "com.kuaishou.qudaobao"

    @JvmStatic
    fun fetchChannelAd(adType: String, success: (Ad?) -> Unit, error: (String) -> Unit) {
        // Only adType and the channel id vary between calls; the other arguments are fixed.
        ApiFactory.createApi(BcApi.bcUrl, BcApi::class.java).getGtdCsjAd(adType,"2",708,PartnerDataManager.getChannelId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<GtdCsjAdBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: Response<GtdCsjAdBean>) {
                    val hasData = t.data != null && !t.data.list.isNullOrEmpty()
                    if (!hasData) {
                        success(null)
                    } else if (AppUtils.getProcessName(DalongApplication.getInstance()) == CHANNEL_APP_PACKAGE){
                        // find returns the first match, so when several banner names contain the
                        // package the earliest in the list wins.
                        success(t.data.list.find { it.banner_name.contains(CHANNEL_APP_PACKAGE) })
                    } else if (AppUtils.getProcessName(DalongApplication.getInstance()) == SECONDARY_APP_PACKAGE){
                        success(t.data.list.find { it.banner_name.contains(SECONDARY_APP_PACKAGE) })
                    } else if (AppUtils.getProcessName(DalongApplication.getInstance()) == MAIN_APP_PACKAGE){
                        success(t.data.list.find { it.banner_name.contains(MAIN_APP_PACKAGE) })
                    }else {
                        success(null)
                    }
                }

                override fun onError(e: Throwable) {
                    error(e.toString())
                }

                override fun onComplete() {

                }
            })
    }
}
