/*
 * Screen for binding a phone number or replacing a bound one. When the intent carries a valid
 * 11-character number, it starts in modify mode: the number is shown masked and codes go to that
 * number. After the presenter reports success through onChangePhoneResult, it switches to bind
 * mode, where the user types the new number. Getting a code runs an image-captcha dialog first,
 * then the presenter's sendVerifyCode; showLoading and hideLoading drive a one-second countdown on
 * the get-code button. The OK button submits the phone, the code and the current mode to the
 * presenter.
 */
package com.lornelia.cloud.app.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.wiget.dialog.VerificationDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneNumActivity extends BaseAcitivity implements BindPhoneContract.View2 {
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Intent extra that holds the currently bound number. If it is missing or not 11 characters
     * long, the screen opens in bind mode.
     */
    public static final String PHONE_NUMBER_KEY = "ccom.lornelia.cloud.app.bindphone.BindphoneNumActivity.PHONE_NUMBER_KEY";
    /**
     * Set from onChangePhoneResult; in bind mode a new number equal to it is rejected.
     */
    private String currentPhone;
    /**
     * Countdown value shown on the get-code button, decremented once per tick on the UI thread.
     */
    private int secondsLeft;
    private VerificationDialog verifyDialog;
    private BindPhoneContract.Presenter presenter = null;
    private String originalPhone;
    /**
     * False means codes go to originalPhone (modify mode); true means they go to the number typed
     * in mEditPhoneNum.
     */
    private boolean isBindMode = false;
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnOk;
    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mEditPhoneNum;
    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mEditVerifyCode;
    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCode;
    @BindView(R.id.bindphoneact_targetview)
    ViewGroup mTargetView;
    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;

    /**
     * Checks the network first, then the phone for the current mode. The phone must be non-empty
     * and exactly 11 characters long, and in bind mode it must differ from currentPhone. Each
     * failure shows a message and returns false.
     */
    private boolean isPhoneInputValid() {
        String phone;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(getString(R.string.no_net), 2, -1);
            return false;
        }
        if (!this.isBindMode) {
            // In modify mode the field shows a masked copy, so the unmasked originalPhone is used
            // instead.
            phone = this.originalPhone;
        } else {
            phone = this.mEditPhoneNum.getText().toString();
        }
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (this.isBindMode && phone.equals(this.currentPhone)) {
                showMessage(getString(R.string.input_bind_phoneNum_same), 2, -1);
                return false;
            }
            return true;
        }
        showMessage(getString(R.string.input_phoneNum), 2, -1);
        return false;
    }

    @Override
    public void showMessage(String message, int state, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), message, duration).setPreDefinedStyle(state).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phonenum;
    }

    @Override
    protected View getLoadingTargetView() {
        return this.mTargetView;
    }

    @OnClick({R.id.bindPhoneAct_getVerifyCode})
    public void getVerifyCodeClicked() {
        // Proceeds only while the button still shows its default label, which means no countdown
        // is running.
        if (ClickThrottle.isFastClick() || !this.mGetVerifyCode.getText().equals(getString(R.string.getVerifyCode)) || !isPhoneInputValid()) {
            return;
        }
        // The dialog and its listener are made once and reused for later requests.
        if (this.verifyDialog == null) {
            this.verifyDialog = new VerificationDialog(this);
            this.verifyDialog.setListener(new VerificationDialog.CaptchaCallback() {
                @Override
                public void onResult(boolean isSuccess, String imgCode) {
                    String phone;
                    // Only a successful captcha sends a code, and the mode is read when the result
                    // arrives, not when the dialog was opened.
                    if (isSuccess) {
                        if (!BindPhoneNumActivity.this.isBindMode) {
                            phone = BindPhoneNumActivity.this.originalPhone;
                        } else {
                            phone = BindPhoneNumActivity.this.mEditPhoneNum.getText().toString();
                        }
                        BindPhoneNumActivity.this.presenter.sendVerifyCode(phone, imgCode, BindPhoneNumActivity.this.isBindMode);
                    }
                }
            });
        }
        if (!this.isBindMode) {
            this.verifyDialog.requestImageCode(this.originalPhone);
        } else {
            this.verifyDialog.requestImageCode(this.mEditPhoneNum.getText().toString());
        }
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        new BindPhonePresenter(this).start();
        this.originalPhone = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        // Example: "12345678901" becomes "123" + "****" + "901". The field is then disabled, so
        // the masked text is never edited or submitted.
        if (!TextUtils.isEmpty(this.originalPhone) && this.originalPhone.length() == 11) {
            // Mask the middle digits of the bound number
            String maskedPhone = this.originalPhone.substring(0, 3) + "****" + this.originalPhone.substring(8);
            this.mEditPhoneNum.setText(maskedPhone);
            this.mEditPhoneNum.setEnabled(false);
            this.mBtnOk.setText(getString(R.string.next_step));
            this.mTitleBar.setTitle(getString(R.string.modifyPhone));
            this.isBindMode = false;
        } else {
            this.mEditPhoneNum.setEnabled(true);
            this.mBtnOk.setText(getString(R.string.ok));
            this.mTitleBar.setTitle(getString(R.string.bindPhone));
            this.isBindMode = true;
        }
        this.mGetVerifyCode.setClickable(true);
        this.mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onNetChangeListener(int netWorkState) {
    }

    @Override
    public void onChangePhoneResult(boolean success, String newPhone) {
        // Stored before the success check, so it is set on failure too.
        this.currentPhone = newPhone;
        // hideLoading also stops any running countdown and restores the get-code button.
        hideLoading();
        if (success) {
            // Success moves to bind mode: both fields are cleared and the phone field is enabled
            // for the new number.
            this.isBindMode = true;
            this.mEditPhoneNum.getText().clear();
            this.mEditPhoneNum.setHint(getString(R.string.hint_new_phone_number));
            this.mEditPhoneNum.setEnabled(true);
            this.mEditPhoneNum.requestFocus();
            this.mEditVerifyCode.getText().clear();
            this.mEditVerifyCode.setHint(getString(R.string.input_verifyCode));
            this.mBtnOk.setText(getString(R.string.ok));
            this.mTitleBar.setTitle(getString(R.string.bindPhone));
        } else {
            this.isBindMode = false;
            this.mBtnOk.setText(getString(R.string.next_step));
            this.mTitleBar.setTitle(getString(R.string.modifyPhone));
        }
    }

    @Override
    public void onCodeSent() {
        // The null check covers the case where the bound view has already been cleared when this
        // callback arrives.
        if (this.mEditVerifyCode != null) {
            this.mEditVerifyCode.requestFocus();
        }
    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.bindPhoneAct_OkBtn})
    public void okBtnClicked() {
        String phone;
        if (ClickThrottle.isFastClick() || !isPhoneInputValid()) {
            return;
        }
        if (!this.isBindMode) {
            phone = this.originalPhone;
        } else {
            phone = this.mEditPhoneNum.getText().toString();
        }
        // The mode flag is passed along with the unmasked phone and the typed code.
        this.presenter.submitCode(phone, this.mEditVerifyCode.getText().toString(), this.isBindMode);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from posting button updates.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public void hideLoading() {
        // Also serves as the countdown reset: it restores the default label and color, re-enables
        // clicks, and cancels both the task and the timer.
        this.mGetVerifyCode.setText(getString(R.string.getVerifyCode));
        this.mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
        this.mGetVerifyCode.setClickable(true);
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        // Nulling both makes showLoading build new ones, because a cancelled Timer or TimerTask
        // cannot be scheduled again.
        this.countdownTimer = null;
        this.countdownTask = null;
    }

    @Override
    public void showLoading() {
        // Counts down once per second on the verify-code button
        this.secondsLeft = 60;
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
        }
        if (this.countdownTask == null) {
            this.countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view updates are posted to the
                    // UI thread.
                    BindPhoneNumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops touching the button once unbind has nulled it.
                            if (BindPhoneNumActivity.this.mGetVerifyCode == null) {
                                return;
                            }
                            // Trace: the first tick, at delay 0, shows 60 and each later tick
                            // shows one less. So 1 is shown at about 59 s, and the next tick,
                            // seeing 0, calls hideLoading.
                            if (BindPhoneNumActivity.this.secondsLeft <= 0) {
                                BindPhoneNumActivity.this.hideLoading();
                                return;
                            }
                            BindPhoneNumActivity.this.mGetVerifyCode.setText(BindPhoneNumActivity.this.secondsLeft + BindPhoneNumActivity.this.getString(R.string.second));
                            BindPhoneNumActivity.this.mGetVerifyCode.setTextColor(BindPhoneNumActivity.this.getResources().getColor(R.color.gray_text));
                            BindPhoneNumActivity.this.mGetVerifyCode.setClickable(false);
                            BindPhoneNumActivity.this.secondsLeft--;
                        }
                    });
                }
            };
        }
        // Runs the first tick immediately, then one every 1000 ms.
        this.countdownTimer.schedule(this.countdownTask, 0L, 1000L);
    }
}
