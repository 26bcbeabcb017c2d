/*
 * Checks a new nickname, then sends it with the stored account credentials as signed parameters
 * through yunApi.changeNickname. On success it writes the nickname into the cached UserInfo,
 * publishes a UserInfoEvent on RxBus and then calls the view's onNicknameUpdated. API errors only
 * show their message in a snackbar.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname

import response.ApiResponse2
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.AppCacheUtil
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.SnackbarUtils
import com.lornelia.cloud.util.SpUtils
import event.UserInfoEvent
import app.exception.CodedException
import app.http.HttpParams

class ModifyNicknamePresenter : BasePresenter<ModifyNicknameContract.View2>(),
    ModifyNicknameContract.Presenter {

    override fun changeNickname(oldNickname: String?, newNickname: String?) {
        if (newNickname.isNullOrBlank()) {
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.input_new_nickname))
            return
        }
        // isNullOrBlank returning false smart-casts newNickname to non-null here. The limit counts
        // UTF-16 chars: a 10-char name passes, and an 11-char one is refused.
        if (newNickname.length > 10) {
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.nick_toolong))
            return
        }
        if (newNickname == oldNickname) {
            mView.onNicknameUpdated()
        }
        // The login name and password come from app preferences, defaulting to empty strings when
        // unset.
        val rawParams = HttpParams.of()
            .put("uname", SpUtils.readAppPreference("UserPhoneNum", ""))
            .put("pwd", SpUtils.readAppPreference("UserPsw", ""))
            .put("nick_name", newNickname)
        val params = rawParams.signFor("officalNetworkSecret")
        addHttpSubscribe(
            yunApi.changeNickname(params),
            object : CommonSubscriber<ApiResponse2<Any?>>() {

                override fun handleApiException(ex: CodedException?) {
                    SnackbarUtils.showInfo(ex?.message)
                }

                override fun onNext(response: ApiResponse2<Any?>) {
                    // 更新缓存中的昵称
                    val userInfo = AppCacheUtil.getUserInfo() ?: UserInfo()
                    userInfo.nickname = newNickname
                    AppCacheUtil.saveUserInfo(userInfo)
                    RxBus.getInstance().publish(UserInfoEvent(userInfo))
                    mView.onNicknameUpdated()
                }
            },
            "officalNetworkSecret",
            true
        )
    }
}
