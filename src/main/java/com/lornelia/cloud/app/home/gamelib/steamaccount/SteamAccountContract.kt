/*
 * Declares the Steam account screen's presenter actions (bind, fetch, unbind), each answered by
 * one view callback.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount

import com.lornelia.cloud.bean.SteamAccountInfo
import mvp.BaseView

interface SteamAccountContract {
    interface SteamAccountView : BaseView {
        fun onSteamAccountInfoLoaded(response: SteamAccountInfo?)
        fun onBindResult(success: Boolean)
        fun onUnbindResult(success: Boolean)
    }

    interface SteamAccountPresenter {
        fun bindSteamAccount()
        fun getSteamAccountInfo()
        fun unbindSteamAccount()
    }
}
