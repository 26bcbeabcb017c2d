/*
 * Sends verification codes and submits them to bind or change a phone number, for a view that it
 * holds only weakly. start() must run before sendVerifyCode or submitCode, because it creates both
 * APIs, the loading dialog and the four callbacks those methods pass along. Each request first
 * checks the network and an 11-character phone number, then uses isBindPhone to pick between the
 * bind endpoint and the modify endpoint. The callbacks close the dialog and report back only while
 * the view is still attached. onDestroy cancels whichever requests were started.
 */
package com.lornelia.cloud.app.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import app.callback2.IntStringCallback;
import app.callback2.LoginResultCallback;

import retrofit2.Call;

public class BindPhonePresenter implements BindPhoneContract.Presenter {

    /**
     * Weak, so pending callbacks don't keep the view alive. get() returns null once the view is
     * collected, which is why callers test isViewAttached first.
     */
    private final WeakReference<BindPhoneContract.View2> viewRef;
    private UserInfoApi userInfoApi;
    private VerificationCodeApi verifyCodeApi;
    private IntStringCallback sendCodeCallback;
    private IntStringCallback sendModifyCodeCallback;
    private LoadingDialog loadingDialog;
    private LoginResultCallback changePhoneCallback;
    private LoginResultCallback bindCallback;
    /**
     * Handles of started requests, kept only so onDestroy can cancel them. Each one is overwritten
     * by the next request of the same kind, so only the latest is cancelled.
     */
    private Call sendCodeCall;
    private Call modifyCodeCall;
    private Call resetMobileCall;
    private Call validateCodeCall;


    /**
     * The presenter registers itself on the view right away. The APIs, the dialog and the
     * callbacks stay null until start() runs.
     */
    public BindPhonePresenter(BindPhoneContract.View2 view) {
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    /**
     * Handles both a dialog that is still null before start() and one already closed, so every
     * callback can call this without checking.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the result handlers once. They read viewRef at call time rather than capturing the
     * view, so a view collected while a request runs is skipped.
     */
    private void initCallbacks() {
        sendCodeCallback = new IntStringCallback() {
            @Override
            public void onError(String e) {
                dismissLoadingDialog();
                if (isViewAttached()) {
                    viewRef.get().onCodeSent();
                    viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.verifyCode_send_success), 1, -1);
                }
            }

            @Override
            public void onResult(int code, String msg) {
                dismissLoadingDialog();
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showMessage(msg, 2, -1);
                }
            }
        };
        // Same shape as sendCodeCallback but for the modify-code request. The one difference is
        // the extra hideLoading call in onError.
        sendModifyCodeCallback = new IntStringCallback() {
            @Override
            public void onError(String e) {
                dismissLoadingDialog();
                if (isViewAttached()) {
                    viewRef.get().onCodeSent();
                    viewRef.get().hideLoading();
                    viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.verifyCode_send_success), 1, -1);
                }
            }

            @Override
            public void onResult(int code, String msg) {
                dismissLoadingDialog();
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showMessage(msg, 2, -1);
                }
            }
        };
        // Used for binding (resetMobile). On the onResult path a message appears only when
        // isRemoteLogin is true. On success the hosting activity is closed, which requires the
        // view's context to be an Activity.
        bindCallback = new LoginResultCallback() {
            @Override
            public void onResult(String info, boolean isRemoteLogin, String message) {
                DebugLog.logVerbose("BY000", "BIND PHONE : " + info + " , " + message);
                dismissLoadingDialog();
                if (isViewAttached() && isRemoteLogin) {
                    viewRef.get().showMessage(message, 2, -1);
                }
            }

            @Override
            public void onSuccess(String info, String message) {
                DebugLog.logVerbose("BY000", "BIND PHONE : " + info + " , " + message);
                dismissLoadingDialog();
                if (isViewAttached()) {
                    viewRef.get().showMessage(message, 1, -1);
                    // An empty default means a missing preference fails the length test and is
                    // left untouched.
                    String userInputName = CloudDataStore.readPreference(viewRef.get().getContext(), "UserInputName", "");
                    // a stored login name that is a phone number is cleared
                    if (userInputName.length() == 11 && android.text.TextUtils.isDigitsOnly(userInputName)) {
                        CloudDataStore.putPreference(viewRef.get().getContext(), "UserInputName", "");
                    }
                    ((Activity) viewRef.get().getContext()).finish();
                }
            }
        };
        // Used for changing the number. onChangePhoneResult(false, status) fires only for a
        // non-empty status, and the message only when isRemoteLogin is true, so both, one or
        // neither may happen.
        changePhoneCallback = new LoginResultCallback() {

            @Override
            public void onResult(String status, boolean isRemoteLogin, String message) {
                DebugLog.logVerbose("BY000", "CHANGE PHONE : " + status + " , " + message);
                dismissLoadingDialog();
                if (isViewAttached()) {
                    if (!TextUtils.isEmpty(status)) {
                        viewRef.get().onChangePhoneResult(false,status);
                    }
                    if (isRemoteLogin) {
                        viewRef.get().showMessage(message, 2, -1);
                    }
                }
            }

            @Override
            public void onSuccess(String info, String message) {
                DebugLog.logVerbose("BY000", "CHANGE PHONE : " + info + " , " + message);
                dismissLoadingDialog();
                if (isViewAttached()) {
                    // The info string is handed to the view as the new phone number.
                    viewRef.get().onChangePhoneResult(true,info);
                }
            }
        };
    }

    @Override
    public void sendVerifyCode(String phoneNum, String imgCode, boolean isBindPhone) {
        if (!isViewAttached()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.no_net), 2, -1);
            return;
        }
        // Null is tested first so length() is never called on it. Any length other than 11, such
        // as 10 or 12, shows input_phoneNum and sends nothing; digits are not checked here.
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        viewRef.get().showLoading();
        // isBindPhone chooses the code type sent (yzm_mobile for binding, yzm_mobile_modify for
        // changing) together with the matching callback and call field.
        if (!isBindPhone) {
            modifyCodeCall =  verifyCodeApi.requestCheckCode(phoneNum, "yzm_mobile_modify", imgCode, sendModifyCodeCallback);
        } else {
            sendCodeCall = verifyCodeApi.requestCheckCode(phoneNum, "yzm_mobile", imgCode, sendCodeCallback);
        }
    }

    @Override
    public void submitCode(String phoneNum, String verifyCode, boolean isBindPhone) {
        if (!isViewAttached()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.no_net), 2, -1);
            return;
        }
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        // Unlike sendVerifyCode, this path also requires a non-empty code.
        if (verifyCode == null || "".equals(verifyCode)) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_verifyCode), 2, -1);
            return;
        }
        // loadingDialog exists only after start(), so calling submitCode earlier throws a
        // NullPointerException here.
        loadingDialog.show();
        // Binding goes to resetMobile with bindCallback; changing goes to validModifyMobileYzm
        // with changePhoneCallback.
        if (isBindPhone) {
            requestResetMobile(phoneNum, verifyCode);
        } else {
            requestValidateModifyMobile(phoneNum, verifyCode);
        }
    }

    @Override
    public boolean isViewAttached() {
        // viewRef is final and set in the constructor, so only its get() result can be null.
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 绑定（换绑）手机号
     */
    public void requestResetMobile(String phoneNum, String verifyCode) {
        // Runs no network or input checks of its own; submitCode performs them before calling
        // this.
        resetMobileCall = userInfoApi.requestMobileAction(phoneNum, verifyCode, "resetMobile", bindCallback);
    }

    /**
     * 修改手机号
     */
    public void requestValidateModifyMobile(String phoneNum, String verifyCode) {
        validateCodeCall =  userInfoApi.requestMobileAction(phoneNum, verifyCode, "validModifyMobileYzm", changePhoneCallback);
    }

    @Override
    public mvp.BaseView getView() {
        // Returns null once the view has been collected.
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        // Each handle stays null until its kind of request has been made at least once, hence the
        // checks.
        if (sendCodeCall != null) sendCodeCall.cancel();
        if (modifyCodeCall != null) modifyCodeCall.cancel();
        if (resetMobileCall != null) resetMobileCall.cancel();
        if (validateCodeCall != null) validateCodeCall.cancel();
    }

    @Override
    public void start() {
        // Reads the view's context without testing isViewAttached, so it must run while the view
        // is alive. The callbacks built last are the ones later passed to the APIs.
        verifyCodeApi = new VerificationCodeApi();
        userInfoApi = new UserInfoApi();
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
        initCallbacks();
    }
}
