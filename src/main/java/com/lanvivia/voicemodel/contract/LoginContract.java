/*
 * Login contract written as a class that holds public interfaces: the presenter checks a login map
 * or logs in by phone and verify key, and the view gets a token.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

import java.util.Map;

public class LoginContract {
    public interface View extends BaseView {
        void loginResult(String token);
    }

    public interface Presenter {
        void checkLogin(Map<String, String> map);
        void login(String verifyKey, String phone);
    }
}
