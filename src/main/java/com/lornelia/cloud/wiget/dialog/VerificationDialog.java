/*
 * Slider captcha step for phone verification. requestImageCode asks the server for an image code
 * behind a loading dialog. Depending on the reply, it either shows this dialog so the user can
 * drag the SlidingLockView, or reports success straight away. A successful drag waits half a
 * second, dismisses, and reports success with the message saved from the server reply. A failed
 * drag reports failure with a null message, and each dismiss resets the slider.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.BindPhoneNumActivity;
import com.lornelia.cloud.app.changepwd.ChangePwdActivity;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.gamestream.core.computers.IdentityManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationDialog extends BaseViewDialog {

    private CaptchaCallback listener;
    /**
     * Server message saved by requestImageCode and handed to onResult after a successful unlock.
     */
    private String msg;
    private final Context context;
    private LoadingDialog loadingDialog;
    private final int defaultType = 0;
    private final SlidingLockView lockView;

    public VerificationDialog(Context context) {
        super(context, R.layout.dialog_verification);
        this.context = context;
        setCloseVisible(false);
        setTitleVisible(false);
        setSize(669, 363);
        lockView = (SlidingLockView) findView(R.id.dialog_sliding_lock_view);
        lockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean result) {
                if (result) {
                    onUnlockSuccess();
                } else {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }
        });
    }

    private void onUnlockSuccess() {
        // Posted on the lock view, so the dialog closes and the listener runs 500 ms after the
        // unlock.
        lockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onResult(true, msg);
                }
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after dismiss so the next show starts with the slider locked.
        lockView.reset();
    }

    public void requestImageCode(String phoneNum) {
        // One loading dialog is created lazily and reused for every request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The type follows the hosting screen: pwd for ChangePwdActivity, mobile for
        // BindPhoneNumActivity, otherwise reg. The request's first argument is always reg, and the
        // current time in milliseconds plus the device id from IdentityManager are sent along.
        String type = "reg";
        if (context instanceof ChangePwdActivity) {
            type = "pwd";
        } else if (context instanceof BindPhoneNumActivity) {
            type = "mobile";
        }
        loadingDialog.show();
        ApiFactory.getYunApi().getImgCode("reg", System.currentTimeMillis() + "", phoneNum, type, IdentityManager.getUniqueId()).enqueue(new Callback<SimpleResult>() {

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // A network failure closes the loader and shows the timeout text; the listener is
                // not called.
                loadingDialog.dismiss();
                showToast(getStringValue(R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A reply that arrives after the loading dialog has closed is ignored.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    if (!response.isSuccessful() || response.body() == null) {
                        showToast(getStringValue(R.string.server_err));
                    } else {
                        if (response.body().isSuccess() && !TextUtils.isEmpty(response.body().getStatus() + "")) {
                            // Saved here so that the later unlock, or the direct success path
                            // below, can pass it to onResult.
                            msg = response.body().getMsg();
                            // Status 10001 shows the slider; any other successful status skips it
                            // and reports success with the message.
                            if ((response.body().getStatus() + "").equals("10001")) {
                                show();
                            } else {
                                listener.onResult(true, msg);
                            }
                        } else {
                            String errMsg = response.body().getMsg();
                            // Falls back to the generic server error text when the reply carries
                            // no message.
                            showToast(TextUtils.isEmpty(errMsg) ? getStringValue(R.string.server_err) : errMsg);
                        }
                    }
                }
            }
        });
    }

    public void setListener(CaptchaCallback listener) {
        this.listener = listener;
    }

    /**
     * Null or empty messages are dropped instead of showing a blank toast.
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public interface CaptchaCallback {

        void onResult(boolean isSuccess, String msg);
    }

}
