/*
 * Receives the reply to the second logout request made by SettingPresenterImpl.logout; both
 * callbacks have empty bodies, so neither the response nor an error reaches the presenter.
 */
package com.lornelia.cloud.app.setting;

import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.net.response.Response;

class LogoutSubscriber extends ApiObserver<Response<Object>> {
    final SettingPresenterImpl presenter;

    LogoutSubscriber(SettingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Response<Object> response) {
    }

    @Override
    public void onError(Throwable t) {
    }
}
