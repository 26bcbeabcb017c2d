/*
 * Pairs the phone-binding screen with its presenter. The presenter sends a verification code for a
 * number and bind type, and reports the outcome back through the view.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * 绑定手机号码页面的 View 与 Presenter 约定
 */
public interface BindPhoneContract {

    interface BindPhoneContractView extends BaseView, IBaseView<BindPhoneContractPresenter> {

        /**
         * Receives every outcome of the send flow, including progress messages and errors;
         * sendCode is -1 when no server code applies.
         */
        void onSendCodeResult(boolean isSuccess, int sendCode, String msg);

        boolean isActive();
    }

    interface BindPhoneContractPresenter extends BasePresenter {
        void sendVerificationCode(String phoneNum, String bindType);
    }
}
