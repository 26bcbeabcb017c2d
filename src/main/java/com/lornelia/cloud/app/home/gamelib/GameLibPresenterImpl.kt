/*
 * Sends the game library's three network requests through RequestHelper to the business-center API
 * that IdcSelector returns, and hands each response to the attached view. Every callback reads
 * mView when the response arrives, so a response that arrives after the view has detached does not
 * reach it. Only onNext is overridden here, and every other subscriber event keeps
 * CommonSubscriber's behaviour.
 */
package com.lornelia.cloud.app.home.gamelib

import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SteamGameInfoBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.util.ChannelUtil
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.RequestHelper
import response.ApiResponse2

class GameLibPresenterImpl : com.lornelia.cloud.core.base.BasePresenter<GameLibContract.GameLibView>(), GameLibContract.GameLibPresenter {
    override fun loadSteamGameInfo(last_id: String) {
        RequestHelper.subscribe(IdcSelector.getBusinessCenterApi().getSteamGameInfo(last_id, "2"), object : CommonSubscriber<ApiResponse2<SteamGameInfoBean?>>() {
            override fun onNext(objectRespResult: ApiResponse2<SteamGameInfoBean?>) {
                // Returning early stops a late response from calling into a screen that has
                // already detached.
                val view: GameLibContract.GameLibView = mView ?: return
                // An error flag and a null payload both become showSteamGameInfo(null), so the
                // view gets one failure signal.
                if (!objectRespResult.isError && objectRespResult.data != null) {
                    view.showSteamGameInfo(objectRespResult.data)
                } else {
                    view.showSteamGameInfo(null)
                }
            }
        })
    }

    override fun submitFeedback(phone: String, gameName: String) {
        RequestHelper.subscribe(IdcSelector.getBusinessCenterApi().gameFeedback(phone, gameName), object : CommonSubscriber<ApiResponse2<Any?>>() {
            override fun onNext(objectRespResult: ApiResponse2<Any?>) {
                // isError is never checked, so the view hears "submitted" even when the response
                // reports an error.
                mView?.onFeedbackSubmitted()
            }
        })
    }

    override fun loadHotProducts() {
        // LinkedHashMap keeps the parameters in the order they are put in.
        val map = java.util.LinkedHashMap<String, String>()
        map["platform_id"] = "2"
        map["entry_type"] = "search"
        val channel = ChannelUtil.getChannel(AppInfo.getContext())
        map["channel"] = channel
        map["product_code"] = ""
        RequestHelper.subscribe(IdcSelector.getBusinessCenterApi().getMaybeLikeProducts(map), object : CommonSubscriber<ApiResponse2<MaybeLikeProductBean>>() {
            override fun onNext(objectRespResult: ApiResponse2<MaybeLikeProductBean>) {
                val maybeLikeProductBean = objectRespResult.data
                var view = mView
                // Unlike loadSteamGameInfo, this method drops an error or empty response without
                // telling the view.
                if (!objectRespResult.isError && maybeLikeProductBean != null && view != null) {
                    view!!.showHotProducts(maybeLikeProductBean)
                }
            }
        })
    }
}
