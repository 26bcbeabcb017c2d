/*
 * Links the signature screen's onSignUpdated callback to the presenter's changeSign request.
 */
package com.lornelia.cloud.app.accountinfo.modifysign

import mvp.BaseView

interface ModifySignContract {
    interface View2 : BaseView {
        fun onSignUpdated()
    }
    interface Presenter {
        fun changeSign(oldSign: String?, newSign: String?)
    }
}
