/*
 * Drives the password-reset screen. It shows the phone number passed in the launching Intent and
 * gets an SMS code after an image-captcha dialog. It then hands the code and the new password,
 * typed twice, to the presenter. The presenter is created in initViews and registers itself
 * through setPresenter, and both click handlers depend on that field. A one-second Timer turns the
 * code button into a countdown, and resetVerifyCode ends it and restores the label that
 * getVerifyCodeClicked checks before acting. onDestroy stops the timer and lets the presenter
 * cancel its pending calls.
 */
package com.lornelia.cloud.app.changepwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.wiget.dialog.VerificationDialog;
import com.lornelia.cloud.wiget.view.PwdToggle;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePwdActivity extends BaseAcitivity implements ChangePwdContract.View2 {

    @BindView(R.id.changePwdAct_target_view)
    LinearLayout mTargetView;
    @BindView(R.id.changePwdAct_phoneNum)
    EditText mEditPhoneNum;
    @BindView(R.id.changePwdAct_getVerifyCode)
    TextView mGetVerifyCode;
    @BindView(R.id.changePwdAct_verifyCode)
    EditText mEditVerifyCode;
    @BindView(R.id.changePwdAct_newPsw)
    PwdToggle mToggleNewPwd;
    @BindView(R.id.changePwdAct_newPsw_repeat)
    PwdToggle mToggleNewPwdRepeat;

    private ChangePwdContract.Presenter presenter;

    private VerificationDialog captchaDialog;
    /**
     * Requests use this value taken from the Intent, never the text in mEditPhoneNum, because the
     * field may show a masked form.
     */
    private String phoneNum;

    /** 发短信倒计时 */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds still to show: each tick displays it and then decrements it, and a tick that finds
     * it at 0 or below ends the countdown.
     */
    private int countdownRemaining;
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Both launchers put the same "title" and "phoneNum" extras; initViews reads only "phoneNum".
     */
    public static void start(Activity activity, String title, String phoneNum) {
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller is notified under requestCode when this activity
     * finishes, which the presenter does after a successful reset.
     */
    public static void startForResult(Activity activity, String title, String phoneNum, int requestCode) {
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    public void showSnackbar(String content, int type, int duration) {
        // The type and duration are passed unchanged to DLSnackbar, and the snackbar is anchored
        // to the window's decor view rather than a bound view.
        DLSnackbar.make(getWindow().getDecorView(), content, duration)
                .setPreDefinedStyle(type)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The constructor calls setPresenter(this), which fills the presenter field. start() then
        // builds the API client and callbacks, and both must run before any click reaches the
        // presenter.
        new ChangePwdPresenter(this).start();

        String extraPhone = getIntent().getStringExtra("phoneNum");
        phoneNum = extraPhone;
        // Only an 11-character value is masked and locked: "12345678901" becomes "123" + "*****" +
        // "901" = "123*****901", since substring(8) keeps the last three. Any other value,
        // including null, leaves the field as laid out and editable.
        if (!TextUtils.isEmpty(extraPhone) && extraPhone.length() == 11) {
            String maskedPhone = extraPhone.substring(0, 3) + "*****" + extraPhone.substring(8);
            mEditPhoneNum.setText(maskedPhone);
            mEditPhoneNum.setEnabled(false);
            mEditPhoneNum.setClickable(false);
        }
        mGetVerifyCode.setClickable(true);

        mToggleNewPwd.setHint(getString(R.string.newPsw));
        mToggleNewPwdRepeat.setHint(getString(R.string.newPsw1));
        mToggleNewPwd.setToggleBackground(R.drawable.selector_pwd_toggle_black);
        mToggleNewPwdRepeat.setToggleBackground(R.drawable.selector_pwd_toggle_black);

        // Initial value only; startCountdown sets it back to COUNTDOWN_SECONDS every time it runs.
        countdownRemaining = COUNTDOWN_SECONDS;
    }

    @OnClick(R.id.changePwdAct_getVerifyCode)
    public void getVerifyCodeClicked() {
        if (StateUtil.isFastClick()) {
            return;
        }

        // While the countdown runs, the button shows seconds instead of the getVerifyCode label,
        // so taps are ignored until resetVerifyCode restores that exact label.
        if (!mGetVerifyCode.getText().equals(getString(R.string.getVerifyCode))) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showSnackbar(getString(R.string.no_net), 2, -1);
            return;
        }

        // The dialog is built once and reused. Its callback forwards the captcha answer to the
        // presenter only on a positive result, and the presenter then starts the countdown and
        // sends the SMS request.
        if (captchaDialog == null) {
            captchaDialog = new VerificationDialog(this);
            captchaDialog.setListener(new VerificationDialog.CaptchaCallback() {
                @Override
                public void onResult(boolean result, String dataWithString) {
                    if (result) {
                        presenter.sendVerifyCode(phoneNum, dataWithString);
                    }
                }
            });
        }
        // This only loads a captcha for the number; the code request happens later, in the
        // callback above.
        captchaDialog.requestImageCode(phoneNum);
    }

    @OnClick(R.id.changePwdAct_OkBtn)
    public void okBtnClicked() {
        if (StateUtil.isFastClick()) {
            return;
        }
        // These keys must match the ones resetPassword reads: mobile, yzm, pwd and pwd2. All
        // validation is left to the presenter.
        Map<String, String> params = new HashMap<>(4);
        params.put("mobile", phoneNum);
        params.put("yzm", mEditVerifyCode.getText().toString());
        params.put("pwd", mToggleNewPwd.getInputPsw());
        params.put("pwd2", mToggleNewPwdRepeat.getInputPsw());
        presenter.resetPassword(params);
    }

    @Override
    public void onNetChangeListener(int netConnect) {

    }

    @Override
    public void setPresenter(ChangePwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void resetVerifyCode() {
        // Restoring this exact string is what lets getVerifyCodeClicked accept taps again.
        mGetVerifyCode.setText(getString(R.string.getVerifyCode));
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCode.setClickable(true);
        // Both are cancelled and then nulled because a cancelled Timer or TimerTask cannot be
        // scheduled again. Nulling them makes the next startCountdown build fresh ones.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTask = null;
        countdownTimer = null;
    }

    @Override
    public void startCountdown() {
        countdownRemaining = COUNTDOWN_SECONDS;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs its tasks on a background thread, so every view update is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 60, with a tick at 0 ms and then every 1000 ms, the
                            // label reads 60 down to 1 over the first 60 ticks. The tick at 60 s
                            // finds 0 and restores the button.
                            if (countdownRemaining <= 0) {
                                resetVerifyCode();
                            } else {
                                mGetVerifyCode.setText(countdownRemaining + getString(R.string.second));
                                mGetVerifyCode.setTextColor(getResources().getColor(R.color.gray_text));
                                mGetVerifyCode.setClickable(false);
                                countdownRemaining--;
                            }
                        }
                    });
                }
            };
        }
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // resetVerifyCode cancels the timer so no tick touches views after destruction, and
        // presenter.onDestroy cancels the network calls and dismisses the loading dialog.
        super.onDestroy();
        resetVerifyCode();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
