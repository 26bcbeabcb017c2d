/*
 * Sends a verification code in two steps: requestImgCode first, then requestVerifyCode with a code
 * obtained from that step. The step callback either opens VerificationCodeDialog and sends the
 * verify request once the dialog reports locked, or sends it directly in onEnd. Either way,
 * loginListener relays the result to the view's onSendCodeResult. sendVerificationCode stores
 * phone and bindType before the first request because both callbacks read them later, and the two
 * Call fields hold the in-flight requests so onDestroy can cancel them.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import android.app.Activity;

import app.callback2.IntStringCallback;
import app.callback2.StringStepCallback;

import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.core.dialog.VerificationCodeDialog;

import mvp.BaseView;

import retrofit2.Call;

public class BindPhonePresenter implements BindPhoneContract.BindPhoneContractPresenter {
    private Call sendCodeCall;
    private Call checkCodeCall;

    private final VerificationCodeApi verificationCodeApi = new VerificationCodeApi();
    private final BindPhoneContract.BindPhoneContractView view;
    /**
     * Set on each send; a second send before the first finishes overwrites it, so later callbacks
     * use the newest number.
     */
    private String phone;
    private final StringStepCallback sendCodeListener;
    private final IntStringCallback loginListener;
    private String bindType;


    BindPhonePresenter(BindPhoneContract.BindPhoneContractView view) {
        this.view = view;
        view.setPresenter(this);

        sendCodeListener = new StringStepCallback() {
            @Override
            public void onStart(String code) {
                // Skips the dialog when the fragment is detached; the cast to Activity requires
                // the view's context to be an Activity.
                if (!view.isActive()) {
                    return;
                }
                VerificationCodeDialog dialog = new VerificationCodeDialog((Activity) view.getContext());  //弹窗
                dialog.setListener(new VerificationCodeDialog.OpenLockedListener() {
                    @Override
                    public void onLockChanged(boolean isLocked) {
                        // Reuses the code from onStart for the verify request; an unlocked change
                        // leaves the dialog open and sends nothing.
                        if (isLocked) {
                            dialog.dismiss();
                            // 弹窗验证通过后再请求验证码
                            checkCodeCall = verificationCodeApi.requestVerifyCode(phone, "yzm_mobile_check", code, bindType, BindPhonePresenter.this.loginListener);
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onProgress(String msg) {
                // Reported as (false, -1), which the view shows as a type 2 message without
                // passing the number on.
                view.onSendCodeResult(false, -1, msg);
            }

            @Override
            public void onEnd(String templateCode) {
                // Skips the dialog and goes straight to the verify request with the template code.
                checkCodeCall = verificationCodeApi.requestVerifyCode(phone, "yzm_mobile_check", templateCode, bindType, BindPhonePresenter.this.loginListener);
            }
        };

        loginListener = new IntStringCallback() {
            @Override
            public void onError(String msg) {
                // Errors are reported as (true, -1, msg), and the view treats isSuccess true as
                // enough to pass the number on.
                view.onSendCodeResult(true, -1, msg);
            }

            @Override
            public void onResult(int code, String message) {
                // Passes the server code through; the view treats 10006 specially and passes the
                // number on for any other code except -1.
                view.onSendCodeResult(false, code, message);
            }

        };
    }

    @Override
    public void sendVerificationCode(String phoneNum, String bindType) {
        this.phone = phoneNum;
        this.bindType = bindType;

        // Loading is shown after the request starts; the callbacks end in onSendCodeResult, which
        // hides it.
        sendCodeCall = verificationCodeApi.requestImgCode(phone, "yzm_mobile_check", sendCodeListener);
        view.showloading("");
    }

    @Override
    public void start() {

    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Each Call is null until its step has run, so only requests that were started are
        // cancelled.
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
        if (checkCodeCall != null) {
            checkCodeCall.cancel();
        }
    }
}
