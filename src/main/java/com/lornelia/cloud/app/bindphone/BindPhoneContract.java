/*
 * Defines the two roles of the phone binding screen. The view shows messages, a loading state, a
 * sent code and the result of a phone change. The presenter sends verification codes and submits
 * them to bind or change a phone number.
 */
package com.lornelia.cloud.app.bindphone;

public interface BindPhoneContract {
    interface View2 extends mvp.BaseView, mvp.IBaseView<BindPhoneContract.Presenter> {
        void showMessage(String message, int state, int duration);
        void showLoading();
        void hideLoading();
        void onChangePhoneResult(boolean success,String newPhone);
        void onCodeSent();
    }

    interface Presenter extends mvp.BasePresenter {
        boolean isViewAttached();

        void sendVerifyCode(String phoneNum, String imgCode, boolean isBindPhone);

        void submitCode(String phoneNum, String verifyCode, boolean isBindPhone);
    }
}
