/*
 * Logs in in two steps. login sends the phone number and password and, on a non-empty answer,
 * builds check-login parameters from it plus the encrypted password and calls checkLogin.
 * checkLogin decrypts the AES-encrypted reply, checks its success flag and hands the wss token to
 * the view. Each step calls initApi with its own argument before subscribing. Errors, empty
 * answers and unsuccessful checks all stop the view's progress indicator.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.EncryptUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LoginUtil;
import com.lanvivia.voicemodel.utils.LoginUtil.ApiResponse;
import com.lanvivia.voicemodel.utils.LoginUtil.CheckLoginBean;
import com.lanvivia.voicemodel.utils.LoginUtil.LoginBean;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class LoginPresenter extends BasePresenter2<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void login(String phoneNum, String password) {
        // login and checkLogin each set up the api with their own argument right before their
        // request, so checkLogin does this again even when reached from login.
        initApi(1);
        subscribeMapped(api.logInRequest(LoginUtil.getLoginParams(context, phoneNum, password)), new CommonSubscriber<RespResult<LoginBean>>() {
            @Override
            public void onNext(RespResult<LoginBean> result) {
                if (result.isEmpty()) { // refused: the reason is shown, the loading ends
                    view.stopProgress();
                    return;
                }
                // The second step gets the password only in encrypted form, combined with the
                // first step's reply.
                Map<String, String> map = LoginUtil.getCheckLoginParam(context,result.get(),EncryptUtil.encrypt(password));
                checkLogin(map);

            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the loading ends.
                super.onError(e);
                view.stopProgress();
            }
        }, 0, RxUtil.handleLoginHttpResult());


    }

    @Override
    public void checkLogin(Map<String, String> mapParams) {
        initApi(2);
        subscribeMapped(api.checkLogin(mapParams), new CommonSubscriber<RespResult<String>>() {
            @Override
            public void onNext(RespResult<String> result) {
                // The reply body is AES-decrypted with a fixed key before any JSON parsing.
                String res = EncryptUtil.decryptAES(result.get(), "officalNetworkSecret");
                ApiResponse apiResponse = JsonUtil.fromJson(res, ApiResponse.class);
                // The first parse reads only the success flag. A raw class leaves the generic data
                // untyped for Gson, so on success the text is parsed again with a TypeToken to get
                // CheckLoginBean. On failure the loading ends.
                if (apiResponse.isSuccess()) {
                    //登录成功
                    Gson gson = new Gson();
                    apiResponse = gson.fromJson(res, new TypeToken<ApiResponse<CheckLoginBean>>() {
                    }.getType());

                    // The cast is needed because apiResponse is declared with the raw ApiResponse
                    // type.
                    view.loginResult(((CheckLoginBean)apiResponse.getData()).getWss_token());
                } else {
                    view.stopProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.stopProgress();
            }
        }, 0, RxUtil.handleLoginHttpResult());

    }
}
