/*
 * Requests verification codes for a phone number in either a login flow (action "yzm_login") or a
 * mobile-check flow ("yzm_mobile_check"), and also performs code login and quick login.
 * sendVerificationCode records the flow flags, phone number and account name in fields and then
 * asks for an image code. When that response arrives, smsCallback reads those fields to decide
 * which code request to make, either after a captcha dialog or straight away. Text-code results
 * reach the view through loginCallback as onVerifyCodeSent, and voice-code results through
 * accountCallback as onSendCodeResult. Pending calls are kept in fields so onDestroy can cancel
 * them.
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.api.login.LoginApi;
import com.lornelia.cloud.callback.IntStringCallback;
import com.lornelia.cloud.callback.OneKeyLoginTextCallback;
import com.lornelia.cloud.callback.TextActionCallback;
import com.lornelia.cloud.verification.AccountVerifyService;
import com.lornelia.cloud.core.dialog.CaptchaDialog;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.mode.AccountHelper;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;

import retrofit2.Call;

public class SendVerificationCodePresenter implements SendTheVerificationCodeContract.Presenter {

    private SendTheVerificationCodeContract.View view;
    /**
     * These calls are held only so onDestroy can cancel them: sendCall is the image-code request,
     * checkCall the text-code request, loginCall the voice-code request and oneKeyCall the request
     * made by login.
     */
    private Call sendCall;
    private Call checkCall;
    private Call oneKeyCall;
    private Call loginCall;
    private TextActionCallback smsCallback;
    private IntStringCallback loginCallback;
    private OneKeyLoginTextCallback oneKeyCallback;
    private IntStringCallback accountCallback;
    private AccountVerifyService verificationCodeApi;
    private LoginApi loginApi;
    /**
     * Set by sendVerificationCode and read later by smsCallback when the image-code response
     * arrives, so they always describe the most recent send request.
     */
    private boolean isLogin;
    private boolean isPasswordLogin;
    private String phoneNumber;
    private String accountName;

    public SendVerificationCodePresenter(@NonNull SendTheVerificationCodeContract.View view) {
        this.view = view;
        view.attachView(this);
        verificationCodeApi = new AccountVerifyService();
        loginApi = new LoginApi();
        // Handles the image-code response: onFirstText requires the captcha dialog before a code
        // is requested, onThirdText requests the code at once, and onSecondText reports failure to
        // the view.
        smsCallback = new TextActionCallback() {
            @Override
            public void onFirstText(String s) {
                // If the view is no longer active, no dialog is shown and so no code request is
                // made either.
                if (!view.isActive()) return;
                // The view's context must be an Activity or this cast fails.
                final CaptchaDialog dialog = new CaptchaDialog((Activity) view.getContext());
                dialog.setOnResultListener(new CaptchaDialog.OnResultListener() {
                    @Override
                    public void onResult(boolean flag) {
                        // A false result leaves the dialog open and sends nothing.
                        if (flag) {
                            dialog.dismiss();
                            // Chooses the request: password-login mode always asks for a voice
                            // code with the account name, whatever isLogin is; otherwise login
                            // uses getVerifyCode without the account name and mobile check uses
                            // getVerifyCodeWithExtra with it. For example isLogin=true,
                            // isPasswordLogin=false calls getVerifyCode(phoneNumber, "yzm_login",
                            // s, loginCallback).
                            String action = isLogin ? "yzm_login" : "yzm_mobile_check";
                            if (isLogin) {
                                if (isPasswordLogin) {
                                    loginCall = verificationCodeApi.getVoiceVerifyCode(phoneNumber,
                                            action,
                                            s,
                                            accountName,
                                            accountCallback);
                                } else {
                                    checkCall = verificationCodeApi.getVerifyCode(phoneNumber,
                                            action,
                                            s,
                                            loginCallback);
                                }
                            } else {
                                if (isPasswordLogin) {
                                    loginCall = verificationCodeApi.getVoiceVerifyCode(phoneNumber,
                                            action,
                                            s,
                                            accountName,
                                            accountCallback);
                                } else {
                                    checkCall = verificationCodeApi.getVerifyCodeWithExtra(phoneNumber,
                                            action,
                                            s,
                                            accountName,
                                            loginCallback);
                                }

                            }

                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onSecondText(String s) {
                // Reports failure with the response text; no code request follows.
                view.onVerifyCodeSent(false, s);
            }

            @Override
            public void onThirdText(String s) {
                // Same dispatch as the captcha path in onFirstText, with the response text passed
                // as the code argument.
                String code = s;
                String action = isLogin ? "yzm_login" : "yzm_mobile_check";
                if (isLogin) {
                    // the stored account name is sent here
                    if (isPasswordLogin) {
                        loginCall = verificationCodeApi.getVoiceVerifyCode(phoneNumber,
                                action,
                                code,
                                accountName,
                                accountCallback);
                    } else {
                        checkCall = verificationCodeApi.getVerifyCode(phoneNumber,
                                action,
                                code,
                                loginCallback);
                    }
                } else {
                    if (isPasswordLogin) {
                        loginCall = verificationCodeApi.getVoiceVerifyCode(phoneNumber,
                                action,
                                code,
                                accountName,
                                accountCallback);
                    } else {
                        checkCall = verificationCodeApi.getVerifyCodeWithExtra(phoneNumber,
                                action,
                                code,
                                accountName,
                                loginCallback);
                    }


                }

            }
        };
        // Outcome of the text-code request: success passes the response text, failure passes only
        // the message and drops the numeric code.
        loginCallback = new IntStringCallback() {
            @Override
            public void onText(String s) {
                view.onVerifyCodeSent(true, s);
            }

            @Override
            public void onCodeMessage(int code, String msg) {
                view.onVerifyCodeSent(false, msg);
            }
        };
        // Outcome of login(): success passes an empty message, failure passes null data.
        oneKeyCallback = new OneKeyLoginTextCallback() {
            @Override
            public void onOneKeyLogin(OneKeyLoginRes data) {
                view.onOneKeyLoginResult(true, data, "");
            }

            @Override
            public void onText(String s) {
                view.onOneKeyLoginResult(false, null, s);
            }
        };
        // Outcome of the voice-code request, reported through onSendCodeResult instead of
        // onVerifyCodeSent.
        accountCallback = new IntStringCallback() {
            @Override
            public void onText(String t) {
                view.onSendCodeResult(true, t);
            }

            @Override
            public void onCodeMessage(int code, String msg) {
                view.onSendCodeResult(false, msg);
            }
        };

    }

    @Override
    public AttachableView getView() {
        return view;
    }

    /**
     * Cancels each stored call that exists and clears three callbacks; accountCallback is left
     * set.
     */
    @Override
    public void onDestroy() {
        if (sendCall != null) {
            sendCall.cancel();
        }
        if (checkCall != null) {
            checkCall.cancel();
        }
        if (oneKeyCall != null) {
            oneKeyCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (oneKeyCallback != null) {
            oneKeyCallback = null;
        }
        if (smsCallback != null) {
            smsCallback = null;
        }

        if (loginCallback != null) {
            loginCallback = null;
        }
    }

    @Override
    public void sendVerificationCode(boolean isLogin, boolean isPasswordLogin, String phoneNumber, String accountName) {
        // Fields are stored before getImgCode is called because smsCallback reads them when the
        // response arrives.
        this.isLogin = isLogin;
        this.isPasswordLogin = isPasswordLogin;
        this.phoneNumber = phoneNumber;
        this.accountName = accountName;
        String action = isLogin ? "yzm_login" : "yzm_mobile_check";
        sendCall = verificationCodeApi.getImgCode(phoneNumber, action, smsCallback);
    }

    @Override
    public void login(String username, String verificationCode) {
        // The result arrives through oneKeyCallback; the call is kept in oneKeyCall for
        // cancelling.
        oneKeyCall = loginApi.loginWithCode(username, verificationCode, oneKeyCallback);
    }

    @Override
    public void quickLogin(String mobile, String responseData) {

        // Uses the application context for the request, then checks the view before touching it in
        // the result.
        AccountHelper.quickLogin(AppInfo.getContext(), mobile, responseData, new AccountHelper.LoginCallback() {
            @Override
            public void onResult(int result, String msg) {
                if (!view.isActive()) return;
                view.hideloading();
                // Result 1 shows msg as a message, 3 shows it in a one-button dialog and 2 reports
                // success; any other value only hides the loading indicator.
                if (result == 1) {
                    view.showMessage(msg, 2, -1);
                } else if (result == 3) {
                    OneButtonDialog.showMessage(view.getContext(), msg);

                } else if (result == 2) {
                    view.onLoginSuccess(true);
                }

            }
        });
    }

    /**
     * No start-up work is done; requests begin from sendVerificationCode, login or quickLogin.
     */
    @Override
    public void start() {

    }
}
