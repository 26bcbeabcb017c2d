/*
 * Drives the reset flow for the fragment through VerificationCodeApi. Sending a code starts with
 * requestImgCode, and its callback takes one of three paths: it shows VerificationCodeDialog and
 * requests the code with the ticket once the dialog reports true, requests the code at once, or
 * reports a failure. Resetting first checks the typed code with checkResetPwdCode, then sends the
 * returned body to resetPassword, stores the new password with CloudDataStore and logs in with it.
 * The phone number sits in a field shared by these callbacks, every callback that touches the view
 * first checks isActive, and onDestroy cancels the stored calls.
 */
package com.lornelia.cloud.app.quicklogin.resetpassword;

import android.app.Activity;

import app.callback2.IntStringCallback;
import app.callback2.MapCallback;
import app.callback2.StringStepCallback;
import app.callback2.TwoPartCallback;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.core.dialog.VerificationCodeDialog;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;

import mvp.BaseView;

import java.util.HashMap;

import retrofit2.Call;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private StringStepCallback captchaListener;

    private IntStringCallback sendCodeListener;

    private MapCallback resetListener;

    private TwoPartCallback loginListener;

    final private VerificationCodeApi verificationApi;

    private final ResetPasswordContract.View2 view;
    /**
     * Handles of the latest request of each step, kept so onDestroy can cancel them; a new request
     * overwrites the previous handle.
     */
    private Call checkCall;
    private Call sendCall;
    private Call resetCall;
    private Call submitCall;
    /**
     * Set by sendVerifyCode and resetPassword and read later by the captcha callbacks, so they use
     * whichever number was set last.
     */
    private String phoneNumber;

    public ResetPasswordPresenter(ResetPasswordContract.View2 view) {
        this.view = view;
        // Hands itself to the view here, which is how the fragment gets its presenter field.
        this.view.setPresenter(this);

        this.verificationApi = new VerificationCodeApi();

        this.captchaListener = new StringStepCallback() {
            @Override
            public void onStart(String ticket) {
                if (!view.isActive()) return;

                // The view's context must be an Activity, or this cast throws ClassCastException.
                VerificationCodeDialog vcdlog = new VerificationCodeDialog((Activity) view.getContext());
                vcdlog.setListener(vcdlog1 -> {
                    if (vcdlog1) {
                        vcdlog.dismiss();
                        // Same code request as onEnd, made only after the dialog reports true.
                        sendCall = verificationApi.requestCheckCode(phoneNumber, "yzm_pwd", ticket, sendCodeListener);
                    }
                });
                vcdlog.show();
            }

            @Override
            public void onProgress(String msg) {
                if (!view.isActive()) return;

                view.hideloading();
                view.onSendCodeResult(false, msg);
            }

            @Override
            public void onEnd(String ticket) {
                // Requests the code directly with the ticket, without showing the dialog.
                sendCall = verificationApi.requestCheckCode(phoneNumber, "yzm_pwd", ticket, sendCodeListener);
            }
        };


        this.sendCodeListener  = new IntStringCallback(){
            @Override
            public void onResult(int what, String msg) {
                if (!view.isActive()) return;

                view.hideloading();
                view.onSendCodeResult(false, msg);
            }

            @Override
            public void onError(String errMsg) {
                if (!view.isActive()) return;

                view.onSendCodeResult(true, errMsg);
            }
        };

        this.resetListener = new MapCallback() {
            @Override
            public void onSuccess(HashMap<String, String> body) {
                // The body returned by the code check is sent on to resetPassword, whose outcome
                // goes to loginListener.
                submitCall = verificationApi.resetPassword(body, loginListener);
            }

            @Override
            public void onError(String errMsg) {
                if (!view.isActive()) return;

                view.hideloading();
                view.onValidationError(errMsg, 2, -1);
            }
        };

        this.loginListener = new TwoPartCallback() {
            @Override
            public void onResult(String phone, String password) {
                if (!view.isActive()) return;

                // The new password is saved under UserPsw before logging in with it.
                CloudDataStore.putPreference(view.getContext(), "UserPsw", password);

                login(phone, password);
            }

            @Override
            public void onError(String errMsg) {
                if (!view.isActive()) return;

                view.hideloading();
                view.onValidationError(errMsg, 2, -1);
            }
        };
    }

    private void login(String phone, String password) {
        LoginMode.loginByPassword(AppInfo.getContext(), phone, password, new LoginMode.LoginResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (!view.isActive()) return;

                view.hideloading();
                // Code 1 shows a validation error, code 3 a one-button dialog and code 2 finishes
                // the reset; any other code only hides the loading overlay.
                if (code == 1) {
                    view.onValidationError(msg, 2, -1);
                } else if (code == 3) {
                    OneButtonDialog.showMessage(view.getContext(), msg);
                } else if (code == 2) {
                    view.onResetFinished(true);
                }
            }
        });
    }


    @Override
    public void sendVerifyCode(String phoneNumber) {
        this.phoneNumber = phoneNumber;

        // The overlay stays up until a callback or the fragment's onSendCodeResult hides it.
        view.showloading("");

        checkCall = verificationApi.requestImgCode(phoneNumber, "pwd", captchaListener);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling the four stored calls stops their results; the listener fields are then set
        // to null.
        if (checkCall != null) {
            checkCall.cancel();
        }

        if (sendCall != null) {
            sendCall.cancel();
        }

        if(resetCall != null){
            resetCall.cancel();
        }

        if(submitCall != null){
            submitCall.cancel();
        }

        if (loginListener != null) {
            loginListener = null;
        }

        if (captchaListener != null) {
            captchaListener = null;
        }

        if (sendCodeListener != null) {
            sendCodeListener = null;
        }

        if(resetListener != null){
            resetListener = null;
        }

    }

    @Override
    public void resetPassword(String phoneNumber, String password, String code) {
        this.phoneNumber = phoneNumber;

        view.showloading("");

        resetCall = verificationApi.checkResetPwdCode(this.phoneNumber, password, code, resetListener);
    }

    /**
     * No work at start: the constructor already wires the view and all callbacks.
     */
    @Override
    public void start() {

    }
}
