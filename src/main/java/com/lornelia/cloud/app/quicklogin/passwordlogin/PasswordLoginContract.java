/*
 * Pairs the password login screen with its presenter, which logs in with a phone number and
 * password and reports back through onLoginFinished, onValidationError and isActive.
 */
package com.lornelia.cloud.app.quicklogin.passwordlogin;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

public interface PasswordLoginContract {

    interface PasswordLoginContractView extends BaseView, IBaseView<PasswordLoginContractPresenter>{

        void onLoginFinished(boolean isSuccess);

        void onValidationError(String msg, int type, int duration);

        boolean isActive();
    }

    interface PasswordLoginContractPresenter extends BasePresenter {
        void login(String phoneNum, String password);
    }
}
