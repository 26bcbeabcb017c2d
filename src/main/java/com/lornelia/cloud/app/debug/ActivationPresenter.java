/*
 * Sends an activation code to the server through UserInfoApi and reacts to the answer on the
 * screen. The constructor attaches itself to the view and builds one callback that every activate
 * call reuses. activate shows a loading indicator and keeps the returned Call so onDestroy can
 * cancel it. An accepted code stores key_log_debug as true, enables AppLog logging and finishes
 * the hosting activity.
 */
package com.lornelia.cloud.app.debug;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.user.ActivationCodeRes;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.callback.ActivationCodeCallback;

import retrofit2.Call;

public class ActivationPresenter implements OpenDebugContract.Presenter {
    private OpenDebugContract.View view;
    private ActivationCodeCallback callback;
    private Call  call;
    private UserInfoApi activationApi;

    ActivationPresenter(OpenDebugContract.View view) {
        this.view = view;
        this.view.attachView(this);

        this.activationApi = new UserInfoApi();

        createCallback();
    }
    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void activate(String code) {
        view.showLoading("");
        // The Call is kept only so onDestroy can cancel a request still in flight.
        call = activationApi.checkActivationCode(code, callback);
    }

    @Override
    public void onDestroy() {
        if(call != null) {
            callback = null;
            call.cancel();
            call = null;
        }
    }

    private void createCallback() {
        callback = new ActivationCodeCallback() {
            @Override
            public void onActivationCode(boolean success, ActivationCodeRes mActivationCodeRes, String msg) {
                // The loading indicator is hidden first, whatever the outcome.
                view.hideLoading();
                if (success) {
                    if (mActivationCodeRes.isSuccess()) {
                        // The server's message wins. TextUtils.isEmpty treats null and an empty
                        // string alike, so either one falls back to the localized success text.
                        view.showToast(TextUtils.isEmpty(mActivationCodeRes.getMsg()) ? getView().getContext().getString(R.string.successful_activation) : mActivationCodeRes.getMsg());

                        // An accepted code turns debug logging on and closes the screen
                        PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putBoolean("key_log_debug",true).apply();
                        AppLog.setLoggingEnabled(true);
                        ((Activity)view.getContext()).finish();
                    } else {

                        view.showToast(TextUtils.isEmpty(mActivationCodeRes.getMsg()) ? getView().getContext().getString(R.string.activation_fails) : mActivationCodeRes.getMsg());
                    }
                } else {
                    // When success is false there is no usable reply, so the callback's msg is
                    // shown unchanged.
                    view.showToast(msg);
                }
            }
        };
    }
}
