/*
 * Performs the network side of the code screen: a two-step code request, SMS login and password
 * login, with every result reported back to the View2 it was built with. A code request first
 * fetches an image code. The step callback then either shows a VerificationCodeDialog and waits
 * for it to unlock or continues at once, and sends an SMS or voice request chosen by the stored
 * login and voice flags. The request parameters live in fields shared by these callbacks, so they
 * reflect the latest requestVerifyCode call.
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.login.LoginApi;
import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.core.dialog.VerificationCodeDialog;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;

import app.callback2.IntStringCallback;
import app.callback2.OneKeyLoginCallback;
import app.callback2.StringStepCallback;

import mvp.BaseView;

import retrofit2.Call;

/**
 * 发送验证码页面的 Presenter.
 */
public class SendTheVerificationCodePresenter implements VerificationCodeContract.Presenter {

    /**
     * View2 given at construction; the constructor registers this presenter with it.
     */
    private final VerificationCodeContract.View2 view;
    private final VerificationCodeApi verificationCodeApi;
    private final LoginApi loginApi;

    /**
     * Handles kept so onDestroy can cancel requests still in flight.
     */
    private Call sendCodeCall;
    private Call loginCall;
    private Call pendingCall;
    private Call voiceCall;

    private StringStepCallback sendCodeCallback;
    private IntStringCallback verifyCallback;
    private IntStringCallback voiceVerifyCallback;
    private OneKeyLoginCallback oneKeyCallback;

    /**
     * Set by requestVerifyCode and read later by the image-code callbacks to build the follow-up
     * request.
     */
    private String phoneNumber;
    private String extra;
    private boolean isLogin;
    private boolean isVoice;

    public SendTheVerificationCodePresenter(@NonNull VerificationCodeContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        verificationCodeApi = new VerificationCodeApi();
        loginApi = new LoginApi();
        // Both onStart and onEnd lead to the same follow-up request. onStart first makes the user
        // unlock a VerificationCodeDialog; onEnd sends the request directly with the given code.
        sendCodeCallback = new StringStepCallback() {
            @Override
            public void onStart(final String code) {
                // The dialog needs an Activity context, so nothing is shown once the view is
                // inactive.
                if (!view.isActive()) {
                    return;
                }
                VerificationCodeDialog dialog =
                        new VerificationCodeDialog((Activity) view.getContext());
                dialog.setListener(new VerificationCodeDialog.OpenLockedListener() {
                    @Override
                    public void onLockChanged(boolean isOpen) {
                        // Only the unlocked state continues; the dialog is dismissed before the
                        // request goes out with the code captured from onStart.
                        if (isOpen) {
                            dialog.dismiss();
                            String type =
                                    isLogin ? "yzm_login" : "yzm_mobile_check";
                            if (isLogin) {
                                if (isVoice) {
                                    voiceCall = verificationCodeApi.requestVoiceVerifyCode(
                                            phoneNumber, type, code, extra, voiceVerifyCallback);
                                } else {
                                    loginCall = verificationCodeApi.requestCheckCode(phoneNumber
                                            , type, code, verifyCallback);
                                }
                            } else {
                                if (isVoice) {
                                    voiceCall = verificationCodeApi.requestVoiceVerifyCode(
                                            phoneNumber, type, code, extra, voiceVerifyCallback);
                                } else {
                                    loginCall = verificationCodeApi.requestVerifyCode(phoneNumber
                                            , type, code, extra, verifyCallback);
                                }
                            }
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onProgress(String data) {
                // Progress data reaches the view as a failed send, with that data as the
                // description.
                view.onSendCodeResult(false, data);
            }

            @Override
            public void onEnd(String code) {
                String type = isLogin ? "yzm_login" : "yzm_mobile_check";
                // Routing: voice requests use requestVoiceVerifyCode with extra in both modes. SMS
                // uses requestCheckCode without extra when logging in, and requestVerifyCode with
                // extra otherwise.
                if (isLogin) {
                    if (isVoice) {
                        voiceCall = verificationCodeApi.requestVoiceVerifyCode(phoneNumber, type
                                , code, extra, voiceVerifyCallback);
                    } else {
                        loginCall = verificationCodeApi.requestCheckCode(phoneNumber, type, code,
                                verifyCallback);
                    }
                } else {
                    if (isVoice) {
                        voiceCall = verificationCodeApi.requestVoiceVerifyCode(phoneNumber, type
                                , code, extra, voiceVerifyCallback);
                    } else {
                        loginCall = verificationCodeApi.requestVerifyCode(phoneNumber, type, code,
                                extra, verifyCallback);
                    }
                }
            }
        };
        // Results of SMS code requests: onError reaches the view as a successful send and onResult
        // as a failed one, each carrying the callback's text.
        verifyCallback = new IntStringCallback() {
            @Override
            public void onError(String data) {
                view.onSendCodeResult(true, data);
            }

            @Override
            public void onResult(int statusCode, String msg) {
                view.onSendCodeResult(false, msg);
            }
        };
        // Wraps smsLogin results; on success the response is passed with an empty error message,
        // and the fragment may follow it with loginWithPassword.
        oneKeyCallback = new OneKeyLoginCallback() {
            @Override
            public void onError(String data) {
                view.onOneKeyLoginResult(false, null, data);
            }

            @Override
            public void onSuccess(OneKeyLoginRes data) {
                view.onOneKeyLoginResult(true, data, "");
            }
        };
        // Same mapping as verifyCallback, reported through onSendVoiceCodeResult.
        voiceVerifyCallback = new IntStringCallback() {
            @Override
            public void onError(String data) {
                view.onSendVoiceCodeResult(true, data);
            }

            @Override
            public void onResult(int statusCode, String msg) {
                view.onSendVoiceCodeResult(false, msg);
            }
        };
    }

    @Override
    public void start() {

    }

    /**
     * Overwrites the shared request fields, so a second call before the first completes changes
     * what the pending callbacks send. Trace: isLogin false and isVoice true give type
     * yzm_mobile_check, and later a requestVoiceVerifyCode call with info as extra.
     */
    @Override
    public void requestVerifyCode(boolean isLogin, boolean isVoice, String phoneNumber,
            String info) {
        this.isLogin = isLogin;
        this.isVoice = isVoice;
        this.phoneNumber = phoneNumber;
        this.extra = info;
        // The request type is yzm_login in login mode and yzm_mobile_check otherwise.
        String type = isLogin ? "yzm_login" : "yzm_mobile_check";
        sendCodeCall = verificationCodeApi.requestImgCode(phoneNumber, type, sendCodeCallback);
    }

    /**
     * Result codes: 1 shows errorDesc as a type 2 message and reports a login failure, 3 shows
     * errorDesc in a one-button dialog, and 2 finishes the login. Any other code only hides
     * loading, and nothing happens once the view is inactive.
     */
    @Override
    public void loginWithPassword(final String userName, final String password) {
        LoginMode.loginByPassword(AppInfo.getContext(), userName, password,
                new LoginMode.LoginResultCallback() {
                    @Override
                    public void onResult(int errorCode, String errorDesc) {
                        if (!view.isActive()) {
                            return;
                        }
                        view.hideloading();
                        if (errorCode == 1) {
                            view.onValidationError(errorDesc, 2, -1);
                            StatisticsReporter.reportFailure(ResourceUtil.getStringRes(R.string.login), "", errorDesc);
                        } else if (errorCode == 3) {
                            OneButtonDialog.showMessage(view.getContext(), errorDesc);
                        } else if (errorCode == 2) {
                            view.onLoginFinished(true);
                        }
                    }
                });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void oneKeyLogin(String phoneNumber, String verifyCode) {
        // The result arrives through oneKeyCallback as onOneKeyLoginResult.
        loginApi.smsLogin(phoneNumber, verifyCode, oneKeyCallback);
    }

    @Override
    public void onDestroy() {
        // Cancels each stored call that was started, then clears the callback fields.
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (voiceCall != null) {
            voiceCall.cancel();
        }
        if (oneKeyCallback != null) {
            oneKeyCallback = null;
        }
        if (sendCodeCallback != null) {
            sendCodeCallback = null;
        }
        if (verifyCallback != null) {
            verifyCallback = null;
        }
    }
}
