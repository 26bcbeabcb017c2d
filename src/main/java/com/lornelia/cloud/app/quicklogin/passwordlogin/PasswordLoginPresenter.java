/*
 * Logs in with the phone number and an encoded password through LoginMode. When the view is still
 * active, it maps the returned status to view actions: 1 shows msg as an error and builds
 * analytics error parameters, 3 shows msg in a dialog, and 2 finishes the login. Any other status
 * only hides loading.
 */
package com.lornelia.cloud.app.quicklogin.passwordlogin;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;

import mvp.BaseView;

public class PasswordLoginPresenter implements PasswordLoginContract.PasswordLoginContractPresenter {

    private final PasswordLoginContract.PasswordLoginContractView view;

    public PasswordLoginPresenter(PasswordLoginContract.PasswordLoginContractView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void login(String phoneNum, String password) {
        // The password is encoded with CryptoUtils before it leaves the presenter; the phone
        // number is sent as given.
        String pass = CryptoUtils.encode(password);

        LoginMode.loginByPassword(AppInfo.getContext(), phoneNum, pass, new LoginMode.LoginResultCallback() {
            @Override
            public void onResult(int status, String msg) {
                // Drops the result if the fragment is detached or its activity is finishing, so
                // loading and dialogs are only touched on a live screen.
                if (!view.isActive()) {
                    return;
                }
                view.hideloading();
                if (status == 1) {
                    view.onValidationError(msg, 2, -1);     //弹出报错信息
                    AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login), "", msg);

                } else if (status == 3) {
                    OneButtonDialog.showMessage(view.getContext(), msg);
                } else if (status == 2) {
                    view.onLoginFinished(true);     //登录成功
                }
            }
        });
    }


    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void start() {
    }
}
