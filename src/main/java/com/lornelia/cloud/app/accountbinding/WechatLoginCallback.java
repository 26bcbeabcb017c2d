/*
 * Relays a WeChat user-info result to the presenter's view, first hiding the loading indicator,
 * then passing the status, response object and message through unchanged.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.callback.WechatUserInfoCallback;

class WechatLoginCallback implements WechatUserInfoCallback {

    final AccountBindingPresenter presenter;

    WechatLoginCallback(AccountBindingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWechatUserInfo(boolean resStatus, WechatUserInfoRes wechatUserInfoRes, String msg) {
        presenter.view.hideLoading();
        presenter.view.onWechatLoginResult(resStatus, wechatUserInfoRes, msg);
    }

}
