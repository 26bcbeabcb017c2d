/*
 * Offers two ways to request a login code for a phone number. sendVerificationCode shows loading
 * and calls verifyPassword, and resultCallback passes its result to onVerificationResult.
 * requestImageCaptcha asks for an image code with RxJava, shows a captcha dialog when the status
 * demands it, then calls submitVerifyCode, which tells the view onCodeSent on success. Rx failures
 * go to showError as a snackbar. Subscriptions gather in disposables, which onDestroy disposes
 * along with cancelling sendCall.
 */
package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import android.app.Activity;

import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.BooleanStatusCallback;
import com.lornelia.cloud.verification.AccountVerifyService;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.dialog.VerificationCodeDialog;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.exception.ApiException;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.gamestream.core.utils.IdentityManager;

import retrofit2.Call;

public class VerificationCodeLoginPresenter implements VerificationCodeLoginContract.Presenter {

    private Call sendCall;
    private VerificationCodeLoginContract.LoginView view;
    private BooleanStatusCallback resultCallback;
    /**
     * Collects every Rx subscription; once onDestroy disposes it, RxJava disposes anything added
     * later straight away.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private YunApi yunApi;
    private AccountVerifyService verificationCodeApi;

    public VerificationCodeLoginPresenter(VerificationCodeLoginContract.LoginView view) {
        this.view = view;
        this.view.attachView(this);
        yunApi = ApiClient.create(YunApi.appBaseUrl, YunApi.class);
        verificationCodeApi = new AccountVerifyService();
        // Drops the result if the view is inactive; otherwise hides the loading shown by
        // sendVerificationCode before reporting.
        resultCallback = new BooleanStatusCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                if (!view.isActive()) return;
                view.hideloading();
                view.onVerificationResult(result, msg);
            }
        };
    }

    @Override
    public void sendVerificationCode(String phoneNumber) {
        view.showloading("");
        sendCall = verificationCodeApi.verifyPassword(phoneNumber, resultCallback);
    }


    @Override
    public void requestImageCaptcha(String phoneNumber) {
        // Requests the image code with the current time in milliseconds as a string and the device
        // unique id; the response message, not user input, becomes the code sent in
        // submitVerifyCode.
        disposables.add(ResponseTransformers.subscribeResponse(yunApi.getImgCode("reg", String.valueOf(System.currentTimeMillis()), phoneNumber, "yzm_login", IdentityManager.getUniqueId()), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // status 10001 requires the captcha dialog first
                if (response.getStatus() == 10001) {
                    // The view's context must be an Activity or this cast fails.
                    final VerificationCodeDialog dialog = new VerificationCodeDialog((Activity) view.getContext());
                    // Only a true result dismisses the dialog and submits; false keeps it open and
                    // sends nothing.
                    dialog.setListener((flag) -> {
                        if (flag) {
                            dialog.dismiss();
                            submitVerifyCode(phoneNumber, response.getMsg());
                        }
                    });
                    dialog.show();
                } else {
                    submitVerifyCode(phoneNumber, response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                showError(t);
            }
        }));

    }

    @Override
    public void start() {

    }

    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the callback-based call, clears resultCallback and disposes all Rx
        // subscriptions.
        if (sendCall != null) {
            sendCall.cancel();
        }
        if (resultCallback != null) {
            resultCallback = null;
        }

        disposables.dispose();
    }

    /**
     * Submits with action "yzm_login", the unique id and an hourly token; success ignores the
     * response body and reports the phone number, without checking whether the view is still
     * active.
     */
    private void submitVerifyCode(String phoneNumber, String verifyCode) {
        disposables.add(ResponseTransformers.subscribeResponse(yunApi.getVerifyCode(phoneNumber, "yzm_login", verifyCode,
                IdentityManager.getUniqueId(),
                AccountVerifyService.getHourlyToken()
        ), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                view.onCodeSent(phoneNumber);
            }

            @Override
            public void onError(Throwable t) {
                showError(t);
            }
        }));
    }


    /**
     * ApiException messages are shown as they are; any other error shows the generic server error
     * string.
     */
    private void showError(Throwable t) {
        if (t instanceof ApiException) {
            SnackbarUtils.showError(t.getMessage());
        } else {
            SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.server_err));
        }
    }


}
