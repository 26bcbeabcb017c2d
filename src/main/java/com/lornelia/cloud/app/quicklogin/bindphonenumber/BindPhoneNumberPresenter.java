/*
 * Drives the bind-phone code request. requestCode starts the first call. Its callback then does
 * one of three things: shows an image check dialog, reports an error to the view, or goes straight
 * to the second call. The second call's callback reports either success or a coded failure. Both
 * listeners are built once in the constructor, and they read the phone number and bind type from
 * fields only when replies arrive.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import android.app.Activity;

import com.lornelia.cloud.core.dialog.VerificationCodeDialog;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.verification.AccountVerifyService;
import com.lornelia.cloud.callback.IntStringCallback;
import com.lornelia.cloud.callback.TextActionCallback;

import retrofit2.Call;

/**
 * Requests run in two steps: getImgCode first, then getVerifyCodeWithExtra with either the image
 * result or an id from the first reply. The phone number and bind type are kept from the last
 * requestCode call.
 */
public class BindPhoneNumberPresenter  implements BindPhoneNumberContract.Presenter{

    private BindPhoneNumberContract.View2 view;
    private AccountVerifyService smsApi;
    private Call codeCall;
    private TextActionCallback codeListener;
    private Call verifyCall;
    private IntStringCallback verifyListener;
    private String phoneNumber;
    private String bindType;

    BindPhoneNumberPresenter(BindPhoneNumberContract.View2 view){
        smsApi = new AccountVerifyService();
        this.view = view;
        // The presenter is handed to the view during construction, before any request can start.
        this.view.attachView(this);
        codeListener = new TextActionCallback() {
            @Override
            public void onFirstText(final String img) {
                // A reply that arrives after the view is no longer active is dropped, so no dialog
                // opens on it.
                if (!view.isActive()) {
                    return;
                }
                // The view's context must be an Activity, or this cast throws ClassCastException.
                final VerificationCodeDialog verificationCodeDialog = new VerificationCodeDialog((Activity) view.getContext());
                verificationCodeDialog.setListener(new VerificationCodeDialog.OpenLockedListener() {
                    @Override
                    public void onLockChanged(boolean correct) {
                        if (correct) {
                            verificationCodeDialog.dismiss();
                            // Only a correct check dismisses the dialog and sends the second
                            // request with the first reply's text. A wrong answer does nothing
                            // here.
                            verifyCall = smsApi.getVerifyCodeWithExtra(phoneNumber, "yzm_mobile_check", img,bindType,verifyListener);
                        }
                    }
                });
                verificationCodeDialog.show();
            }

            @Override
            public void onSecondText(String humanMessage) {
                // The first step carries no numeric code, so its error is reported with -1.
                view.showResult(false, -1, humanMessage);
            }

            @Override
            public void onThirdText(String mid) {
                // This reply needs no image check, so its id goes straight into the second
                // request.
                verifyCall = smsApi.getVerifyCodeWithExtra(phoneNumber, "yzm_mobile_check", mid,bindType,verifyListener);
            }
        };
        verifyListener = new IntStringCallback() {
            @Override
            public void onText(String humanMessage) {
                // Success also carries -1, since this callback gives no code.
                view.showResult(true, -1, humanMessage);
            }

            @Override
            public void onCodeMessage(int code, String humanMessage) {
                // On failure, the server's numeric code is passed through unchanged.
                view.showResult(false, code, humanMessage);
            }
        };
    }
    @Override
    public void requestCode(String phoneNum,String bindType) {
        // These must be stored before the call, because both listeners read them when replies come
        // back.
        this.phoneNumber = phoneNum;
        this.bindType = bindType;
        codeCall = smsApi.getImgCode(phoneNumber, "yzm_mobile_check", codeListener);
        view.showloading("");
    }

    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    /**
     * Each new request replaces the stored call, so only the latest call of each step is
     * cancelled. A null call means that step never ran.
     */
    @Override
    public void onDestroy() {
        if(codeCall != null){
            codeCall.cancel();
        }
        if(verifyCall != null){
            verifyCall.cancel();
        }
    }
}
