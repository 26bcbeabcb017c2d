/*
 * Declares the fetch call and view callback through which AccountInfoPresenter hands UserInfo to
 * AccountInfoActivity.
 */
package com.lornelia.cloud.app.accountinfo

import com.lornelia.cloud.bean.UserInfo
import mvp.BaseView

interface AccountInfoContract {
    interface Presenter {

        fun getUserInfo()
    }

    interface View2 : BaseView {

        fun showUserInfo(userInfo: UserInfo?)
    }
}
