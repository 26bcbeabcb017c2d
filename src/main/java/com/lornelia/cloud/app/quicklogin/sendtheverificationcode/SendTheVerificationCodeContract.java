/*
 * Declares the view and presenter interfaces for a login screen where the presenter sends
 * verification codes and handles account/password and phone/code logins, while the view declares
 * callbacks for each result.
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface SendTheVerificationCodeContract {
    /**
     * The view is tied to its Presenter type through AttachableView.
     */
    interface View extends AttachableView<Presenter> {
        void onSendCodeResult(boolean result, String msg);
        void onOneKeyLoginResult(boolean result, OneKeyLoginRes res, String msg);
        void onLoginSuccess(boolean result);
        boolean isActive();
        /**
         * The interface puts no limits on style and viewType.
         */
        void    showMessage(String message, int style, int viewType);
        void onVerifyCodeSent(boolean result, String msg);
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {

        public void sendVerificationCode(boolean isLogin, boolean isVoice, String phone, String thirdPartyType);

        public void quickLogin(String account, String password);

        public void login(String phone, String code);
    }
}
