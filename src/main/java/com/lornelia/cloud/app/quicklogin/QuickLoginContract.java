/*
 * Declares the quick-login screen's presenter and view pair. The presenter starts each login path
 * (password, bind check, QQ or WeChat, carrier one-key, tourist account and the dl request), and
 * the view gets results, messages, dialogs and navigation back through View2 callbacks.
 */
package com.lornelia.cloud.app.quicklogin;

import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

public interface QuickLoginContract {

    interface Presenter extends BasePresenter {

        void fetchWechatAccessCode(String wxCode);

        void loginWithPassword(String account, String pwd);

        void loginWithAccount(String account, String pwd);

        void loginWithQqOrWechat(String req);

        void loginWithOneKey(String mobile, String password);

        /** Logs in with the carrier one-key token (the server answers the account's mobile and password). */
        void oneKeyLogin(String token);

        void createTouristAccount();

        void dlLogin(DlLoginReq req);
    }


    interface View2 extends BaseView, IBaseView<Presenter> {

        void onWechatUserInfo(boolean success, WechatUserInfoRes result, String error);

        void showMessage(String message, int type, int duration);

        /**
         * Most presenter callbacks check this before touching the view, and they drop the result
         * when it returns false.
         */
        boolean isActive();

        void onLoginResult(boolean success, String msg);

        void navigateToBindAccount(String mobile, String source, String token, String unionId);

        void showError3(String msg);

        void showAccountBind(String msg);

        void onQqUserInfo(boolean success, QQUserInfoRes t, String msg);

        /**
         * The code is either the server's reply code, or 1 when the request itself failed.
         */
        void showLoginFailure(int code, String message);
    }
}
