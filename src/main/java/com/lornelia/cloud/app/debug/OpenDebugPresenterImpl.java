/*
 * Sends an activation code through UserInfoApi and reports the outcome on its view. The
 * constructor registers itself with the view and builds one callback, which is reused for every
 * activate call. activate shows a prompt dialog and stores the returned call so onDestroy can
 * cancel it. When a code is accepted, the callback stores the debug-log flag in default shared
 * preferences, enables Logger and closes the hosting activity.
 */
package com.lornelia.cloud.app.debug;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.callback2.ActivationCodeCallback;
import app.log.Logger;
import mvp.BaseView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.data.io.user.ActivationCodeRes;

import retrofit2.Call;

public class OpenDebugPresenterImpl implements OpenDebugContract.OpenDebugPresenter{

    private ActivationCodeCallback activationCallback;
    private final OpenDebugContract.OpenDebugView view;
    private final UserInfoApi userInfoApi;
    /**
     * Holds the last request started by activate; each new call overwrites it, so onDestroy
     * cancels only the latest.
     */
    private Call activationCall;

    OpenDebugPresenterImpl(OpenDebugContract.OpenDebugView view) {
        this.view = view;
        view.setPresenter(this);
        userInfoApi = new UserInfoApi();

        createActivationCallback();
    }
    private void createActivationCallback() {
        activationCallback = new ActivationCodeCallback() {
            @Override
            public void onResult(boolean isSuccess, ActivationCodeRes activationBean, String msg) {
                // The dialog opened in activate is hidden first on every result path.
                view.hidePromptDialog();
                if (isSuccess) {
                    // Both the outer flag and the response's own isSuccess are checked. When the
                    // outer flag is false, only msg is shown and the response is not read.
                    if (activationBean.isSuccess()) {
                        // A server message is preferred; the local string is used only when that
                        // message is empty.
                        view.showToast(TextUtils.isEmpty(activationBean.getMsg())
                                ? getView().getContext().getString(R.string.successful_activation)
                                : activationBean.getMsg());
                        PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putBoolean("key_log_debug",true).apply();
                        Logger.setEnabled(true);
                        ((Activity)view.getContext()).finish();
                    } else {
                        view.showToast(TextUtils.isEmpty(activationBean.getMsg())
                                ? getView().getContext().getString(R.string.activation_fails)
                                : activationBean.getMsg());
                    }
                } else {
                    view.showToast(msg);
                }
            }
        };
    }
    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Nothing is done when no request was ever started.
        if (activationCall != null) {
            activationCallback = null;
            activationCall.cancel();
            activationCall = null;
        }
    }

    @Override
    public void activate(String code) {
        view.showPromptDialog("");
        activationCall = userInfoApi.activate(code, activationCallback);
    }
}
