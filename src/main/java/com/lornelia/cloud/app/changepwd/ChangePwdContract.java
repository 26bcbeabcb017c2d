package com.lornelia.cloud.app.changepwd;

import java.util.Map;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

public interface ChangePwdContract {
    interface View2 extends BaseView, IBaseView<Presenter> {
        void showSnackbar(String content, int type, int duration);
        void resetVerifyCode();
        void startCountdown();
    }

    interface Presenter extends BasePresenter {
        void start();

        void onDestroy();

        BaseView getView();

        void sendVerifyCode(String phoneNum, String captcha);
        void resetPassword(Map<String, String> params);
    }
}
