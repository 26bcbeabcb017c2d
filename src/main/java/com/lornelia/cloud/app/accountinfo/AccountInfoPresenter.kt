/*
 * Loads user info for AccountInfoActivity and uploads a new avatar; both requests run through
 * addCommonSubscribe and end in the view's showUserInfo. The upload sends the file with the phone
 * number stored under "UserPhoneNum" (empty if unset). It passes the reply through
 * RxUtils.transformResponse, then switches to a fresh user-info fetch via UserInfoMapper, so the
 * subscriber gets the updated UserInfo rather than the upload reply. A successful upload also
 * publishes UserInfoEvent for other listeners.
 */
package com.lornelia.cloud.app.accountinfo

import android.text.TextUtils
import app.exception.CodedException
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.observable.UserInfoObservable
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.SnackbarUtils
import io.reactivex.ObservableSource
import event.UserInfoEvent
import java.io.File
import response.ApiResponse2

class AccountInfoPresenter : BasePresenter<AccountInfoContract.View2>(), AccountInfoContract.Presenter {

    override fun getUserInfo() {
        addCommonSubscribe(
            UserInfoObservable.fetchUserInfo(),
            object : CommonSubscriber<ApiResponse2<UserInfo?>>() {
                override fun onNext(t: ApiResponse2<UserInfo?>) {
                    mView.showUserInfo(t.data)
                }
            })
    }

    //上传头像
    fun uploadPortrait(path: String) {
        // An empty path stops here with a toast and sends no request.
        if (TextUtils.isEmpty(path)) {
            mView.showToast(ResourceUtil.getStringRes(R.string.choose_img_err))
            return
        }
        val imgFile = File(path)
        val user_phone_num = CloudDataStore.readAppPreference("UserPhoneNum", "")
        addCommonSubscribe(
            getYunApi().upload(ApiFactory.buildAvatarUpload(user_phone_num, imgFile))
                .compose(RxUtils.transformResponse()).flatMap(UserInfoMapper),
            object : CommonSubscriber<ApiResponse2<UserInfo?>>() {
                override fun onNext(t: ApiResponse2<UserInfo?>) {
                    mView.showUserInfo(t.data)
                    // Notify other objs that user info has been changed.
                    RxBus.getInstance().publish(UserInfoEvent(t.data))
                }

                override fun handleApiException(exception: CodedException?) {
                    // API errors from the upload or the follow-up fetch are shown as a snackbar
                    // carrying the exception message.
                    SnackbarUtils.showError(exception?.message)
                }

            },
            true
        );
    }

    // After the upload, fetch the latest user info.
    private object UserInfoMapper : io.reactivex.functions.Function<ApiResponse2<Any>, ObservableSource<ApiResponse2<UserInfo?>>> {
        /**
         * Ignores the content of the upload reply; every reply that gets past transformResponse
         * triggers a new fetch.
         */
        override fun apply(it: ApiResponse2<Any>): ObservableSource<ApiResponse2<UserInfo?>> {
            return UserInfoObservable.fetchUserInfo()
        }
    }

}
