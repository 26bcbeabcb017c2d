/*
 * Pairs the code-login view, which reports verification outcomes and that a code was sent to a
 * phone, with a presenter offering a direct code request and a request that goes through an image
 * captcha first.
 */
package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import com.lornelia.cloud.core.presenter.AttachableView;

public interface VerificationCodeLoginContract {
    interface LoginView extends AttachableView<Presenter> {

        boolean isActive();

        void onVerificationResult(boolean flag, String msg);

        void onCodeSent(String phone);


    }


    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {

        void sendVerificationCode(String phoneNumber);

        void requestImageCaptcha(String phoneNumber);
    }
}
