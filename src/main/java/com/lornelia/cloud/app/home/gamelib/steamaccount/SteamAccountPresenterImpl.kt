/*
 * Links, fetches and unlinks a Steam account through SteamAccountHelper and reports each outcome
 * to the view. After a successful bind or unbind it also posts a RefreshSteamAccountEevent on the
 * default EventBus, so other subscribers can refresh too.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount

import com.lornelia.cloud.bean.SteamAccountInfo
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.event.RefreshSteamAccountEevent
import com.lornelia.cloud.util.SteamAccountHelper
import org.greenrobot.eventbus.EventBus

class SteamAccountPresenterImpl : BasePresenter<SteamAccountContract.SteamAccountView>(),
    SteamAccountContract.SteamAccountPresenter {

    override fun bindSteamAccount() {
        SteamAccountHelper.startSteamAuth(
            mView.context,
            object : SteamAccountHelper.ResultCallback<Any?> {
                override fun success(data: Any?) {
                    // The view is told first, so the screen starts its account-info fetch before
                    // the refresh event goes out.
                    mView.onBindResult(true)
                    EventBus.getDefault().post(RefreshSteamAccountEevent())
                }

                override fun error(code: Int, msg: String) {
                    // A failed bind shows no message, unlike a failed unbind.
                    mView.onBindResult(false)
                }
            })
    }

    override fun getSteamAccountInfo() {
        SteamAccountHelper.fetchSteamAccountInfo(object :
            SteamAccountHelper.ResultCallback<SteamAccountInfo?> {
            override fun success(info: SteamAccountInfo?) {
                mView.onSteamAccountInfoLoaded(info)
            }


            override fun error(code: Int, msg: String) {
                // A failed fetch only shows a toast: onSteamAccountInfoLoaded is not called, so
                // the screen keeps its current state.
                mView.showToast(msg)
            }

        })
    }

    override fun unbindSteamAccount() {
        SteamAccountHelper.unbindSteamAccount(object :
            SteamAccountHelper.ResultCallback<Any?> {
            override fun success(data: Any?) {
                mView.onUnbindResult(true)
                EventBus.getDefault().post(RefreshSteamAccountEevent())

            }

            override fun error(code: Int, msg: String) {
                mView.onUnbindResult(false)
                // A failed unbind both reports false and shows the helper's error text.
                mView.showToast(msg)
            }
        })
    }
}
