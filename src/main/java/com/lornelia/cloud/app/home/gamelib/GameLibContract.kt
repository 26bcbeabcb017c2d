/*
 * Pairs each presenter request of the game library screen with a view callback that receives its
 * result.
 */
package com.lornelia.cloud.app.home.gamelib

import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SteamGameInfoBean
import mvp.BaseView

interface GameLibContract {
    interface GameLibPresenter {
        fun loadSteamGameInfo(last_id: String)
        fun submitFeedback(phone: String, gameName: String)
        fun loadHotProducts()
    }

    interface GameLibView : BaseView {
        /**
         * The presenter passes null here when the request reports an error or returns no data.
         */
        fun showSteamGameInfo(steamGameInfoBean: SteamGameInfoBean?)
        fun onFeedbackSubmitted()
        fun showHotProducts(product: MaybeLikeProductBean)
    }
}
