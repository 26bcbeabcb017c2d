/*
 * Checks a new signature and, only when it differs from the old one, sends it as game_signature
 * through gatewayApi.modifyUserGameSign. On success it writes the value into the cached UserInfo,
 * publishes a UserInfoEvent on RxBus and then tells the view. API errors only show their message.
 */
package com.lornelia.cloud.app.accountinfo.modifysign

import response.ApiResponse2
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.AppCacheUtil
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.SnackbarUtils
import event.UserInfoEvent
import app.exception.CodedException

class ModifySignPresenter : BasePresenter<ModifySignContract.View2>(), ModifySignContract.Presenter {
    override fun changeSign(oldSign: String?, newSign: String?) {
        if (newSign.isNullOrBlank()) {
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.text_user_sign_empty))
            return
        }
        // An unchanged signature closes the screen without a request; the early return keeps
        // modifySignature from running.
        if (newSign == oldSign) {
            mView.onSignUpdated()
            return
        }
        modifySignature(newSign)
    }

    /**
     * No length check happens here; newSign is non-null because changeSign rejects null or blank
     * input first.
     */
    private fun modifySignature(newSign: String) {
        val param = HashMap<String, String>()
        param["game_signature"] = newSign
        addHttpSubscribe(
            gatewayApi.modifyUserGameSign(param),
            object : CommonSubscriber<ApiResponse2<Any?>>() {

                override fun handleApiException(ex: CodedException?) {
                    SnackbarUtils.showInfo(ex?.message)
                }

                override fun onNext(response: ApiResponse2<Any?>) {
                    // 更新缓存中的签名
                    val userInfo = AppCacheUtil.getUserInfo() ?: UserInfo()
                    userInfo.game_signature = newSign
                    AppCacheUtil.saveUserInfo(userInfo)
                    RxBus.getInstance().publish(UserInfoEvent(userInfo))
                    mView.onSignUpdated()
                }
            },
            true
        )
    }
}
