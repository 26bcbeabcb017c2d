/*
 * Validates the reset form and runs the network side of the password change for a view held only
 * through a weak reference. start() must run before sendVerifyCode or resetPassword, because it
 * creates the VerificationCodeApi and the three callbacks those methods pass on. A reset takes two
 * calls: checkResetPwdCode with the encrypted new password, then resetPassword from checkCallback
 * with the returned map. One loading dialog covers both calls. Callbacks touch the view only after
 * checking that it still exists, and onDestroy cancels whichever calls were started.
 */
package com.lornelia.cloud.app.changepwd;

import com.lornelia.dlbaselib.util.CryptoUtils;
import android.app.Activity;
import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.core.validator.PhoneValidator;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.callback2.IntStringCallback;
import app.callback2.MapCallback;
import app.callback2.TwoPartCallback;

import mvp.BaseView;

import retrofit2.Call;

public class ChangePwdPresenter implements ChangePwdContract.Presenter {
    /**
     * Held weakly so a pending request cannot keep a destroyed activity alive, which means getView
     * may return null.
     */
    private final WeakReference<ChangePwdContract.View2> viewRef;

    private LoadingDialog loadingDialog;
    private Call sendCodeCall;
    private IntStringCallback sendCodeCallback;
    private TwoPartCallback resetCallback;
    private MapCallback checkCallback;
    /**
     * resetCall holds the first step (checkResetPwdCode) and checkCall the second (resetPassword);
     * onDestroy cancels both whichever has run.
     */
    private Call resetCall, checkCall;
    private VerificationCodeApi verificationCodeApi;

    public ChangePwdPresenter(ChangePwdContract.View2 view) {
        // Registering with the view first lets the activity's click handlers reach this presenter
        // as soon as construction returns.
        view.setPresenter(this);
        viewRef = new WeakReference<>(view);
    }

    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    private void initCallbacks() {
        // onResult shows the returned text and stops the countdown, so the code button can be
        // tapped again.
        sendCodeCallback = new IntStringCallback() {
            @Override
            public void onResult(int i, String s) {
                if (isViewAttached()) {
                    viewRef.get().showSnackbar(s, 2, -1);
                    viewRef.get().resetVerifyCode();
                }
            }

            @Override
            public void onError(String s) {
                if (isViewAttached())
                    viewRef.get().showSnackbar(viewRef.get().getContext().getString(R.string.verifyCode_send_success), 1, -1);
            }
        };

        resetCallback = new TwoPartCallback() {
            @Override
            public void onResult(String phone, String password) {
                // The dialog is dismissed even when the view is gone, so it is not left showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isViewAttached()) {
                    // The view's context is cast to Activity to finish it, so this presenter only
                    // works with a view whose context is an Activity.
                    ChangePwdContract.View2 view = viewRef.get();
                    view.showSnackbar(view.getContext().getString(R.string.resetPsw_success), 1, -1);
                    CloudDataStore.putPreference(view.getContext(), "UserPsw", password);
                    ((Activity) view.getContext()).finish();
                }
            }

            @Override
            public void onError(String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isViewAttached())
                    viewRef.get().showSnackbar(msg, 2, -1);
            }
        };

        checkCallback = new MapCallback() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (isViewAttached()) {
                    // Second step of the reset: the map from the code check is sent on as is with
                    // resetCallback, which dismisses the dialog. If the view is gone, the request
                    // is skipped and the dialog stays until onDestroy.
                    checkCall = verificationCodeApi.resetPassword(map, resetCallback);
                }
            }

            @Override
            public void onError(String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isViewAttached())
                    viewRef.get().showSnackbar(msg, 2, -1);
            }
        };
    }

    @Override
    public void sendVerifyCode(String phoneNum, String captcha) {
        if (!isViewAttached()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showSnackbar(viewRef.get().getContext().getString(R.string.no_net), 2, -1);
            return;
        }
        // 检查手机号
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            // Only the length is checked, so any 11-character string passes this method.
            viewRef.get().showSnackbar(viewRef.get().getContext().getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        // The countdown starts before the request is sent, and sendCodeCallback's onResult stops
        // it again.
        viewRef.get().startCountdown();
        //发送验证码请求
        sendCodeCall = verificationCodeApi.requestCheckCode(phoneNum, "yzm_pwd", captcha, sendCodeCallback);

    }

    @Override
    public BaseView getView() {
        // Returns null once the activity has been collected.
        return viewRef.get();
    }

    @Override
    public void resetPassword(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }

        Context context = viewRef.get().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            viewRef.get().showSnackbar(context.getString(R.string.no_net), 2, -1);
            return;
        }
        // 检查手机号
        String phoneNum = params.get("mobile");
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            viewRef.get().showSnackbar(context.getString(R.string.input_phoneNum), 2, -1);
            return;
        }

        // 检查验证码
        String verifyCode = params.get("yzm");
        // Only an exact empty string is rejected here; a null value passes this check.
        if ("".equals(verifyCode)) {
            viewRef.get().showSnackbar(context.getString(R.string.input_verifyCode), 2, -1);
            return;
        }

        // 检查新密码
        String newPsw = params.get("pwd");
        if ("".equals(newPsw)) {
            viewRef.get().showSnackbar(context.getString(R.string.input_userPsw), 2, -1);
            return;
        }
        String againPsw = params.get("pwd2");
        if ("".equals(againPsw)) {
            viewRef.get().showSnackbar(context.getString(R.string.input_comform_userPsw), 2, -1);
            return;
        }
        // The two entries must match character for character, so "abc1" and "abc1 " differ and
        // stop here.
        if (!newPsw.equals(againPsw)) {
            viewRef.get().showSnackbar(context.getString(R.string.userPsw_not_equl), 2, -1);
            return;
        }
        // A false result returns without a message from this method; any feedback is left to
        // PhoneValidator.
        if (!PhoneValidator.checkPassword(newPsw, true)) {
            return;
        }

        // Created once with the view's context and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // The dialog stays up through both steps until resetCallback, either error callback or
        // onDestroy dismisses it. Only the new password goes through CryptoUtils.encrypt; the
        // phone number and code are sent unchanged.
        loadingDialog.show();

        //重置密码请求
        resetCall = verificationCodeApi.checkResetPwdCode(phoneNum, CryptoUtils.encrypt(newPsw), verifyCode, checkCallback);

    }

    @Override
    public void onDestroy() {
        // Safe to call even if no request was ever made, since each handle is null-checked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (resetCall != null) {
            resetCall.cancel();
        }
        if (checkCall != null) {
            checkCall.cancel();
        }
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
    }

    @Override
    public void start() {
        // Must run before either request method, because those use verificationCodeApi and the
        // callbacks without null checks.
        verificationCodeApi = new VerificationCodeApi();
        initCallbacks();
    }
}
