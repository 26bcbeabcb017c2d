package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * 验证码登录与注册
 */
public interface VerificationCodeContract {
    interface View2 extends BaseView, IBaseView<Presenter> {

        /**
         * 检查是否为激活状态，处于被关闭的状态下就不执行
         */
        boolean isActive();



        /**
         * 检查手机号返回结果
         *
         * @param isSuccess isSuccess
         * @param msg       msg
         */
        void onLoginCheckResult(boolean isSuccess, String msg);

        /**
         * 验证码 发送结果
         *
         * @param phoneNumber phoneNumber
         */
        void onSmsCodeSent(String phoneNumber);

    }

    interface Presenter extends BasePresenter {

        /**
         * 获取图形验证码
         *
         * @param phone phone
         */
        void requestImageCode(String phone);

        /**
         * 检查手机号
         *
         * @param userName userName
         */
        void checkPhoneNumber(String userName);

    }
}
