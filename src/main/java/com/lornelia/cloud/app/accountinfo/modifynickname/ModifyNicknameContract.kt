/*
 * Links the nickname screen's onNicknameUpdated callback to the presenter's changeNickname
 * request.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname

import mvp.BaseView

interface ModifyNicknameContract {
    interface View2 : BaseView {
        fun onNicknameUpdated()
    }
    interface Presenter {
        fun changeNickname(oldNickname: String?, newNickname: String?)
    }
}
