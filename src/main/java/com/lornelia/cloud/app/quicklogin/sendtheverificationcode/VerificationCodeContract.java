package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * 验证码页面协议
 */
public interface VerificationCodeContract {

    /**
     * View side of the verification page. Results arrive through these callbacks after the
     * presenter's asynchronous requests.
     */
    interface View2 extends BaseView, IBaseView<Presenter> {

        /**
         * 显示提示信息.
         */
        void onValidationError(String msg, int type, int duration);

        /**
         * 登录完成.
         *
         * @param isSuccess 登录结果
         */
        void onLoginFinished(boolean isSuccess);

        /**
         * 该 View 是否处于活跃状态.
         *
         * @return true:活跃，false:不活跃
         */
        boolean isActive();

        /**
         * 发送验证码的结果.
         *
         * @param isSuccess true:成功，false:发送失败
         * @param desc      发送结果的描述
         */
        void onSendCodeResult(boolean isSuccess, String desc);

        /**
         * 一键登录结果回调.
         *
         * @param isSuccess    true:一键登录成功，false:一键登录失败
         * @param data         数据
         * @param errorMessage 出错描述
         */
        void onOneKeyLoginResult(boolean isSuccess, OneKeyLoginRes data, String errorMessage);

        /**
         * Voice counterpart of onSendCodeResult; on success it also starts the countdown and shows
         * the sent tip.
         */
        void onSendVoiceCodeResult(boolean isSuccess, String desc);
    }

    /**
     * Requests the verification code, then runs the SMS login or the password login.
     */
    interface Presenter extends BasePresenter {

        /**
         * 请求短信验证码.
         *
         * @param isLogin     是否是登陆页面获取的验证码
         * @param isVoiceCode 是否是语音验证码
         * @param phoneNumber 手机号码
         */
        void requestVerifyCode(boolean isLogin, boolean isVoiceCode, String phoneNumber, String info);

        /**
         * 登录.
         *
         * @param phoneNumber 手机号码
         * @param password    密码
         */
        void loginWithPassword(String phoneNumber, String password);

        /**
         * Sends the phone and the 5-character code. The reply comes back through
         * onOneKeyLoginResult.
         */
        void oneKeyLogin(String phoneNumber, String verifyCode);
    }
}
