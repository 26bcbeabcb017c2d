/*
 * Runs the login flows for the quick-login screen and reports each outcome to the object held in
 * view. The flows are tourist account creation, WeChat access-token and user-info requests, a bind
 * check for a login type and credential, phone-token login and password login. The callbacks are
 * built once in the constructor and reused, and several chain into each other: a usable mobile and
 * password from a token or text login goes on to showPhoneLogin, and a WeChat access token starts
 * the user-info request. Each request is stored in a Call field so onDestroy can cancel it. The
 * account field carries the login type from showQQLogin into the bind-check callback.
 */
package com.lornelia.cloud.app.quicklogin;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.account2.QqLoginHelper;
import com.lornelia.cloud.api.login.LoginApi;
import com.lornelia.cloud.api.login.WechatLoginApi;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.callback.OneKeyLoginCallback;
import com.lornelia.cloud.callback.OneKeyLoginTextCallback;
import com.lornelia.cloud.callback.WechatAccessCodeCallback;
import com.lornelia.cloud.callback.WechatUserInfoCallback;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mode.AccountHelper;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.utils.IdentityManager;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the view-side contract while holding the contract's presenter, and registers itself
 * with that object when constructed.
 */
class QuickLoginPresenterImpl implements QuickLoginContract.QuickLoginView2 {

    private QuickLoginContract.QuickLoginPresenter view;
    /**
     * Handles of started requests; each is overwritten by the next request of its kind, so
     * onDestroy only cancels the latest one.
     */
    private Call loginCall;
    private Call wechatAccessCall;
    private Call wechatUserInfoCall;
    private Call phoneLoginCall;
    private LoginApi accountApi;
    private WechatLoginApi wechatApi;
    private OneKeyLoginTextCallback oneKeyCallback;
    private WechatAccessCodeCallback wechatAccessCallback;
    private WechatUserInfoCallback wechatUserInfoCallback;
    /**
     * Login type last passed to showQQLogin, reported back by phoneLoginCallback; it is read when
     * the response arrives, so a second showQQLogin call in between changes what is reported.
     */
    private String account;
    private OneKeyLoginCallback phoneLoginCallback;
    private OneKeyLoginTextCallback qqLoginCallback;
    private Call qqLoginCall;

    QuickLoginPresenterImpl(QuickLoginContract.QuickLoginPresenter view) {
        this.view = view;
        // Attaches this object to the view before the APIs and callbacks are created.
        view.attachView(this);
        accountApi = new LoginApi();
        wechatApi = new WechatLoginApi();
        oneKeyCallback = new OneKeyLoginTextCallback() {
            @Override
            public void onOneKeyLogin(OneKeyLoginRes res) {
                // Only a successful response with data holding a non-empty mobile and password
                // goes on to password login; anything else, including null data, is reported as a
                // failed login with the server message.
                if (res.isSuccess() && res.getData() != null && !TextUtils.isEmpty(res.getData().getMobile()) && !TextUtils.isEmpty(res.getData().getPwd())) {
                    showPhoneLogin(res.getData().getMobile(), res.getData().getPwd());
                } else {
                    view.onLoginResult(false, res.getMsg());
                }
            }

            @Override
            public void onText(String s) {
                view.onLoginResult(false, s);
            }
        };
        wechatAccessCallback = new WechatAccessCodeCallback() {
            @Override
            public void onWechatAccessCode(boolean success, WechatAccessCodeRes res, String msg) {
                if (success) {
                    // Starts the second WeChat step with the access token from this response. The
                    // field wechatUserInfoCallback is read when this runs, not when this callback
                    // is created, so its assignment just below is the one used.
                    wechatUserInfoCall = wechatApi.getWxUserInfo2(res.getAccess_token(), wechatUserInfoCallback);
                } else {
                    view.onWechatUserInfo(false, null, msg);
                }
            }
        };
        wechatUserInfoCallback = new WechatUserInfoCallback() {
            @Override
            public void onWechatUserInfo(boolean success, WechatUserInfoRes res, String error) {
                view.onWechatUserInfo(success, res, error);
            }
        };
        phoneLoginCallback = new OneKeyLoginCallback() {
            @Override
            public void onOneKeyLogin(boolean success, OneKeyLoginRes res, String errorMsg, String sdkToken) {
                // Drops the result once the view is inactive, so no UI is touched after the screen
                // goes away.
                if (!view.isActive()) return;
                view.hideloading();
                if (success) {
                    // A successful result is split on the response code: 10001 passes the stored
                    // login type and the SDK token to onOneKeyResult with two empty strings, 10000
                    // reports the account as existing, and any other code goes to onServerError,
                    // as a failed call does.
                    if (res.getCode() == 10001) {
                        view.onOneKeyResult(account, "", "", sdkToken);
                    } else if (res.getCode() == 10000) {
                        view.onAccountExist(account);
                    } else {
                        view.onServerError(errorMsg);
                    }
                } else {
                    view.onServerError(errorMsg);
                }
            }
        };
        qqLoginCallback = new OneKeyLoginTextCallback() {

            @Override
            public void onOneKeyLogin(OneKeyLoginRes res) {
                // Unlike oneKeyCallback, this requires code 10000 before checking the data, and
                // every failure reports the response code through onLoginError; plain-text results
                // use code 1.
                if (res.getCode() == 10000) {
                    if (res.isSuccess() && res.getData() != null && !TextUtils.isEmpty(res.getData().getMobile()) && !TextUtils.isEmpty(res.getData().getPwd())) {
                        showPhoneLogin(res.getData().getMobile(), res.getData().getPwd());
                    } else {
                        view.onLoginError(res.getCode(), res.getMsg());
                    }
                } else {
                    view.onLoginError(res.getCode(), res.getMsg());
                }
            }

            @Override
            public void onText(String s) {
                view.onLoginError(1, s);
            }
        };

    }

    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Fields stay null until their first request is made, hence each null check.
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (wechatAccessCall != null) {
            wechatAccessCall.cancel();
        }
        if (wechatUserInfoCall != null) {
            wechatUserInfoCall.cancel();
        }
        if (phoneLoginCall != null) {
            phoneLoginCall.cancel();
        }
        if (qqLoginCall != null) {
            qqLoginCall.cancel();
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void showTouristLoading() {
        // The device id is joined by ParamSigner and digested by CryptoUtil, and the digest is
        // added as auth afterwards, so auth is not part of its own input.
        HashMap<String, String> map = new HashMap<>();
        map.put("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()));
        String auth = ParamSigner.joinParams(map);
        String string_auth = CryptoUtil.digest(auth);
        map.put("auth", string_auth);
        ApiClient.getApi().create_tourists_system(map).enqueue(new Callback<TouristsAccount>() {
            @Override
            public void onResponse(Call<TouristsAccount> call, Response<TouristsAccount> response) {
                // Both the HTTP status and the body's success flag must hold; the tourist name is
                // saved under tourists_uname before logging in with it.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String uname = response.body().getData().getUname();
                    SpHelper.put(AppInfo.getContext(), "tourists_uname", uname);
                    LoginBean userModel = new LoginBean();
                    userModel.setUname(uname);
                    AccountHelper.login(getView().getContext(), userModel, uname, null, 1, new AccountHelper.LoginCallback() {
                        @Override
                        public void onResult(int type, String msg) {
                            // Login result type 3 shows its own message and type 1 the generic
                            // server error; any other type shows nothing here.
                            if (type == 3) {
                                showToast(msg);

                            } else if (type == 1) {
                                showToast(AppInfo.getContext().getResources().getString(R.string.server_err));

                            }
                        }
                    }, null);

                } else if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                    // On failure the server's message is preferred, falling back to the generic
                    // server error text.
                    showToast(response.body().getMsg());
                } else {
                    showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<TouristsAccount> call, Throwable t) {
                // Transport failures always show the network timeout text.
                showToast(AppInfo.getContext().getResources().getString(R.string.net_timeOut));

            }
        });
    }

    @Override
    public void showWechatLogin(String code, String accountType) {
        // The outcome arrives in oneKeyCallback, which may continue into showPhoneLogin.
        loginCall = accountApi.loginWithAccessCode(code, accountType, oneKeyCallback);
    }

    @Override
    public void showQQLogin(final String loginType, final String credential) {
        // Loading is hidden later by phoneLoginCallback or by the error path below.
        view.showloading(view.getContext().getString(R.string.common_loading_msg));
        account = loginType;
        // Login type 3 first fetches an id through QqLoginHelper.fetchUnionId and passes it as the
        // third argument of checkBind; other types check the bind at once with null in that place.
        if (StringUtils.contentEquals("3", loginType)) {
            QqLoginHelper.fetchUnionId().subscribe(new ApiObserver<String>() {

                @Override
                public void onNext(String s) {
                    phoneLoginCall =
                            accountApi.checkBind(loginType, credential, s, phoneLoginCallback);
                }

                @Override
                public void onError(Throwable t) {
                    // Same guard as phoneLoginCallback, so a failed id fetch after the screen
                    // closes shows nothing.
                    if (!view.isActive()) return;
                    view.hideloading();
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.qq_login_failed));
                }
            });
        } else {
            phoneLoginCall = accountApi.checkBind(loginType, credential, null, phoneLoginCallback);
        }

    }

    @Override
    public void showOneKeyFailure(String token) {
        GSLog.info("-doQQOrWechatLogin-req-> ");
        // The result goes to qqLoginCallback, which forwards a usable mobile and password to
        // showPhoneLogin.
        qqLoginCall = accountApi.loginWithPhoneToken(token, qqLoginCallback);
    }

    @Override
    public void showError(String accessCode) {
        // On success wechatAccessCallback continues with the user-info request; on failure it
        // reports directly through onWechatUserInfo.
        wechatAccessCall = wechatApi.getWxAccessToken(accessCode, wechatAccessCallback);
    }

    @Override
    public void showPhoneLogin(String accountPhoneNum, String accountPassword) {
        AccountHelper.loginWithPassword(AppInfo.getContext(), accountPhoneNum, accountPassword, new AccountHelper.LoginCallback() {
            @Override
            public void onResult(int type, String msg) {
                if (!view.isActive()) return;
                // Type 1 is reported as a failed login, type 3 shows its message in a one-button
                // dialog and hides loading, type 2 is reported as success; any other type is
                // ignored.
                if (type == 1) {
                    view.onLoginResult(false, msg);
                } else if (type == 3) {
                    OneButtonDialog.showMessage(view.getContext(), msg);
                    view.hideloading();
                } else if (type == 2) {
                    view.onLoginResult(true, msg);
                }
            }
        });
    }

    private void showToast(String msg) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().show(msg);

    }

}
