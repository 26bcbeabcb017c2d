/*
 * Drives the quick-login screen. Each entry method sends a network request, and a callback field
 * routes the reply to the view. Several paths end in loginWithPassword: one-key and QQ/WeChat
 * replies that carry a mobile and password are replayed as a password login. Pending Retrofit
 * calls are kept in fields so onDestroy can cancel them. Each field holds only the latest call of
 * its kind, because every new request overwrites it.
 */
package com.lornelia.cloud.app.quicklogin;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.login.LoginApi;
import com.lornelia.cloud.api.login.WechatLoginApi;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.observable.QqLoginObservable;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;

import app.callback2.OneKeyLoginCallback;
import app.callback2.OneKeyLoginResultCallback;
import app.callback2.WechatAccessCallback;
import app.callback2.WechatUserInfoCallback;
import app.exception.HttpException2;
import mvp.BaseView;
import response.ApiResponse2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickLoginPresenter implements QuickLoginContract.Presenter {

    private final QuickLoginContract.View2 view;
    private Call accessCodeCall;
    /**
     * Second WeChat step, started by accessCodeCallback once the access code arrives.
     */
    private Call userInfoCall;

    private final WechatLoginApi wechatApi;
    private final LoginApi loginApi;
    private Call pendingCall;

    /**
     * Set by loginWithAccount and read later by qqWxLoginCallback, so the bind screen gets the
     * account that started the check.
     */
    private String username;
    private Call accountLoginCall;
    /**
     * Shared by loginWithQqOrWechat and oneKeyLogin, so whichever runs later replaces the other's
     * call.
     */
    private Call thirdPartyLoginCall;

    QuickLoginPresenter(QuickLoginContract.View2 view) {
        this.view = view;
        view.setPresenter(this);

        this.loginApi = new LoginApi();
        this.wechatApi = new WechatLoginApi();
    }

    /**
     * Drops null or empty messages, so callers can pass a server msg without checking it first.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.getInstance().show(message);
    }

    @Override
    public void dlLogin(DlLoginReq req) {

        // The filled request is what gets sent, but the endpoint is chosen from the type on the
        // caller's req.
        DlLoginReq loginReq = LoginMode.fillLoginRequest(req);

        // QQ_LOGIN uses dlQQLogin and WX_LOGIN uses dlWXLogin. Every other value, including
        // PASSWORD_LOGIN, SMS_LOGIN and null, falls through to dlSMSLogin.
        RxUtils.subscribe(req.getLogin_type() == LoginType.QQ_LOGIN ? ApiClient.ApiService.getService().dlQQLogin(loginReq)
                : req.getLogin_type() == LoginType.WX_LOGIN ? ApiClient.ApiService.getService().dlWXLogin(loginReq)
                : ApiClient.ApiService.getService().dlSMSLogin(loginReq),
                new CommonSubscriber<ApiResponse2<DlLoginResult>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 exception) {
                super.handHttpExceptionResponse(exception);
                if (view == null) return;
                view.hideloading();
                // Error code 102001 opens the account-bind prompt with the fixed argument "4".
                // Every other HTTP error is shown as a message with type 2 and duration -1.
                if (102001 == exception.getCode()) {

                    view.showAccountBind("4");
                } else {
                    view.showMessage(exception.getMessage(), 2, -1);
                }
            }

            @Override
            public void onNext(ApiResponse2<DlLoginResult> dataApiResponse) {
                if (view == null) return;
                // A reply with code 200 counts as success. Any other code hides loading and toasts
                // the server msg, or the generic server error when that msg is empty.
                if (dataApiResponse.getCode() == 200) {

                    LoginBean loginBean = new LoginBean();
                    loginBean.setUname(dataApiResponse.getData().getUsername());
                    loginBean.setToken(dataApiResponse.getData().getToken());

                    LoginMode.saveCookies(dataApiResponse.getData());

                    // Passes the returned username and password to LoginMode.login2 with 0 as the
                    // mode argument; the tourist path passes 1 and no password.
                    LoginMode.login2(getView().getContext(), loginBean, dataApiResponse.getData().getUsername(), dataApiResponse.getData().getPassword(),
                            0, (code, msg) -> {
                                view.hideloading();
                                // Code 3 toasts msg, code 1 toasts the generic server error and
                                // code 2 reports success. Any other code only hides loading.
                                if (code == 3) {
                                    showToast(msg);
                                } else if (code == 1) {
                                    showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                                } else if (code == 2) {
                                    view.onLoginResult(true, msg);
                                }
                            });
                } else {
                    view.hideloading();

                    if (!TextUtils.isEmpty(dataApiResponse.getMsg())) {
                        showToast(dataApiResponse.getMsg());
                    } else {
                        showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                    }
                }
            }
        });
    }


    /**
     * Returns the view as a BaseView; the login2 calls use it to get a Context.
     */
    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {
    }

    /**
     * First of two WeChat steps: exchanges the auth code for an access token. accessCodeCallback
     * then chains the user-info request.
     */
    @Override
    public void fetchWechatAccessCode(String wxCode) {
        accessCodeCall = wechatApi.getAccessToken(wxCode, accessCodeCallback);
    }

    /**
     * Cancels every stored call that is not null. A call that is already done or cancelled is
     * simply cancelled again.
     */
    @Override
    public void onDestroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (accessCodeCall != null) {
            accessCodeCall.cancel();
        }
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }
        if (accountLoginCall != null) {
            accountLoginCall.cancel();
        }
        if (thirdPartyLoginCall != null) {
            thirdPartyLoginCall.cancel();
        }
    }

    /**
     * Shared last step for the one-key and third-party paths. Code 2 is success, and code 3 shows
     * msg in a dialog and hides loading without reporting a result. Code 1 and any other code
     * report failure.
     */
    @Override
    public void loginWithPassword(String account, String pwd) {

        LoginMode.loginByPassword(AppInfo.getContext(), account, pwd, new LoginMode.LoginResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (!view.isActive()) {
                    return;
                }


                if (code == 1) {
                    view.onLoginResult(false, msg);
                } else if (code == 3) {
                    OneButtonDialog.showMessage(view.getContext(), msg);
                    view.hideloading();
                } else if (code == 2) {
                    view.onLoginResult(true, msg);
                } else {
                    view.onLoginResult(false, msg);
                }
            }
        });
    }

    @Override
    public void createTouristAccount() {
        // The signature covers only device_unique, because "auth" is added after the sign string
        // is built. Moving the put above the signing would change what gets signed.
        HashMap<String, String> param = new HashMap<>();
        param.put("device_unique", PermissionData.getInstance().getToken());
        String sign = SignUtils.buildSignString(param);
        String encrypt = CryptoUtils.encrypt(sign);
        param.put("auth", encrypt);

        ApiFactory.getZkApi().create_tourists_system(param).enqueue(new Callback<TouristsAccount>() {
            @Override
            public void onResponse(Call<TouristsAccount> call, Response<TouristsAccount> response) {

                // Success needs an HTTP success, a body and the body's own success flag. The new
                // uname is saved under "tourists_uname" before the login starts.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String uname = response.body().getData().getUname();
                    SpUtils.putPreference(AppInfo.getContext(), "tourists_uname", uname);
                    LoginBean loginBean = new LoginBean();
                    loginBean.setUname(uname);
                    LoginMode.login2(getView().getContext(), loginBean, uname, null,
                            1, (code, msg) -> {
                                if (code == 3) {
                                    showToast(msg);
                                } else if (code == 1) {
                                    showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                                }
                            });
                } else {
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                        showToast(response.body().getMsg());
                    } else {
                        showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<TouristsAccount> call, Throwable t) {
                // Every transport failure is shown as the time-out message, whatever its cause.
                showToast(AppInfo.getContext().getResources().getString(R.string.net_timeOut));
            }
        });
    }

    @Override
    public void loginWithAccount(String account, String pwd) {
        view.showloading(view.getContext().getString(R.string.common_loading_msg));
        // Kept for qqWxLoginCallback, which runs after the request returns.
        username = account;

        // When the account is the literal "3", the QQ union id is fetched first and passed to the
        // bind check. Any other account sends a null union id.
        if (StringUtils.isContentEqual("3", account)) {

            QqLoginObservable.fetchUnionId().subscribe(new CommonSubscriber<String>() {
                @Override
                public void onNext(String unionId) {
                    if (!view.isActive()) {
                        return;
                    }
                    accountLoginCall = loginApi.checkBindStatus(account, pwd, unionId, qqWxLoginCallback);
                }

                @Override
                public void onError(Throwable t) {
                    if (!view.isActive()) {
                        return;
                    }
                    // Loading was started above, so it is hidden here as well, before the QQ
                    // failure notice is shown.
                    view.hideloading();
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.qq_login_failed));
                }
            });

        } else {

            accountLoginCall = loginApi.checkBindStatus(account, pwd, null, qqWxLoginCallback);
        }
    }

    @Override
    public void loginWithQqOrWechat(String req) {
        GSLog.info("-doQQOrWechatLogin-req-> " + req);
        // Uses the same endpoint as oneKeyLogin, but replies go to thirdPartyCallback. That
        // callback reports failures with codes through showLoginFailure and does not check
        // isActive.
        thirdPartyLoginCall = loginApi.oneKeyLoginYun(req, thirdPartyCallback);
    }

    @Override
    public void oneKeyLogin(String token) {
        thirdPartyLoginCall = loginApi.oneKeyLoginYun(token, oneKeyCallback);
    }

    @Override
    public void loginWithOneKey(String mobile, String password) {
        // This call is not stored, so onDestroy cannot cancel it.
        loginApi.oneKeyLogin(mobile, password, oneKeyCallback);
    }

    private final OneKeyLoginCallback oneKeyCallback = new OneKeyLoginCallback() {
        @Override
        public void onError(String err) {
            if (!view.isActive()) {
                return;
            }
            view.onLoginResult(false, err);
        }

        @Override
        public void onSuccess(OneKeyLoginRes res) {
            if (!view.isActive()) {
                return;
            }
            // Success needs the success flag, non-null data and a non-empty mobile and pwd. For
            // example, a reply with a mobile but an empty pwd is reported as a failure with the
            // server msg.
            if (res.isSuccess() && res.getData() != null
                    && !TextUtils.isEmpty(res.getData().getMobile())
                    && !TextUtils.isEmpty(res.getData().getPwd())) {

                loginWithPassword(res.getData().getMobile(), res.getData().getPwd());
            } else {
                view.onLoginResult(false, res.getMsg());
            }
        }
    };


    private final WechatAccessCallback accessCodeCallback =
            new WechatAccessCallback() {

                @Override
                public void onResult(boolean success, WechatAccessCodeRes result, String error) {
                    // On success the token and openid from the first reply feed the user-info
                    // request. On failure the view gets false, a null result and the error.
                    if (success) {

                        userInfoCall = wechatApi.getUserInfo(result.getAccess_token(), result.getOpenid(), userInfoCallback);
                    } else {

                        view.onWechatUserInfo(false, null, error);
                    }
                }
            };


    /**
     * Passes the second WeChat step's outcome straight to the view.
     */
    private final WechatUserInfoCallback userInfoCallback = new WechatUserInfoCallback() {
        @Override
        public void onResult(boolean success, WechatUserInfoRes result, String error) {
            view.onWechatUserInfo(success, result, error);
        }
    };

    @Keep
    public enum LoginType {
        QQ_LOGIN,
        WX_LOGIN,
        PASSWORD_LOGIN,
        SMS_LOGIN
    }

    private final OneKeyLoginResultCallback qqWxLoginCallback = new OneKeyLoginResultCallback() {
        @Override
        public void onResult(boolean success, OneKeyLoginRes result, String msg, String unionId) {
            if (!view.isActive()) {
                return;
            }

            // The union id is stored before success is checked, so a failed reply also overwrites
            // the saved value.
            SpUtils.putAppPreference("QQ_WX_UNIQUE_ID", unionId);
            view.hideloading();
            if (success) {
                // Reply code 10001 opens the bind screen with the remembered account, empty source
                // and token, and the union id. Code 10000 shows the bind prompt. Any other code,
                // or a failed request, shows the error text.
                if (result.getCode() == 10001) {

                    view.navigateToBindAccount(username, "", "", unionId);
                } else if (result.getCode() == 10000) {

                    view.showAccountBind(username);
                } else {
                    view.showError3(msg);
                }
            } else {
                view.showError3(msg);
            }
        }
    };

    private final OneKeyLoginCallback thirdPartyCallback = new OneKeyLoginCallback() {
        @Override
        public void onError(String msg) {
            view.showLoginFailure(1, msg);
        }

        @Override
        public void onSuccess(OneKeyLoginRes res) {
            // Only code 10000 with full credentials goes on to a password login. Example: code
            // 10000 with null data gives showLoginFailure(10000, msg), and code 500 gives
            // showLoginFailure(500, msg).
            if (res.getCode() == 10000) {

                if (res.isSuccess() && res.getData() != null
                        && !TextUtils.isEmpty(res.getData().getMobile())
                        && !TextUtils.isEmpty(res.getData().getPwd())) {
                    loginWithPassword(res.getData().getMobile(), res.getData().getPwd());
                } else {
                    view.showLoginFailure(res.getCode(), res.getMsg());
                }
            } else {
                view.showLoginFailure(res.getCode(), res.getMsg());
            }
        }
    };
}
