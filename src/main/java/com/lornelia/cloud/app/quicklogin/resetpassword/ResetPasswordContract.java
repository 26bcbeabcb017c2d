/*
 * Pairs the reset-password view with its presenter: the presenter sends verification codes and
 * resets passwords, then reports back through the view callbacks, and isActive tells it whether
 * the view can still be used.
 */
package com.lornelia.cloud.app.quicklogin.resetpassword;

public interface ResetPasswordContract {

    interface View2 extends mvp.BaseView, mvp.IBaseView<Presenter> {

        void onResetFinished(boolean success);

        boolean isActive();

        void onSendCodeResult(boolean result, String msg);

        void onValidationError(String message, int type, int duration);
    }

    interface Presenter extends mvp.BasePresenter {

        void sendVerifyCode(String phoneNumber);

        void resetPassword(String phoneNumber, String password, String code);
    }
}
