/*
 * Shows the password-reset screen for the phone number passed in its arguments, masks that number
 * for display, and asks the presenter for a verification code as soon as the view is created. Text
 * changes enable the finish button only while the code field is filled and the password has at
 * least seven characters. A tap on the button then hands both values to the presenter. After a
 * code is sent, a one-second Timer keeps the send link locked until the countdown ends. A
 * successful reset launches the home page and finishes the host activity.
 */
package com.lornelia.cloud.app.quicklogin.resetpassword;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.validator.PhoneValidator;
import com.lornelia.cloud.util.ViewHelper;

import statusbar.ImmersiveUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordContract.View2, View.OnClickListener {

    @BindView(R.id.frame_password_reset_loading)
    FrameLayout mLoadingView;

    @BindView(R.id.ll_fragment_reset_password_back)
    LinearLayout mLlback;
    @BindView(R.id.tv_fragment_reset_password_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.tv_fragment_reset_password_send_verification)
    TextView mTvSendVerification;
    @BindView(R.id.et_fragment_reset_password_verification)
    EditText mEtVerificationCode;
    @BindView(R.id.et_fragment_reset_password)
    EditText mEtResetPassword;
    @BindView(R.id.toggle_btn_reset_password_ask)
    ToggleButton mTbResetPassword;
    @BindView(R.id.tv_fragment_reset_finish)
    TextView mTvFinish;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown, decremented on the timer's background thread and read by
     * Runnables posted to the UI thread.
     */
    private int countdown = 60;
    /**
     * Read from the arguments in onViewCreated and passed to the presenter as it is, null
     * included.
     */
    private String phoneNumber;
    private ResetPasswordContract.Presenter presenter;
    private OnBackListener listener;
    private static final String PHONE_NUMBER_KEY = "KEY_PHONE_NUMBER";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reset_password, container, false);
        // Fills the @BindView fields from the inflated layout; every later method uses them, so
        // this must run before onViewCreated.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the presenter cancel its pending requests, then stops the countdown so the timer
        // thread posts no more updates to views.
        presenter.onDestroy();
        cancelTimer();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            phoneNumber = getArguments().getString(PHONE_NUMBER_KEY);
        }

        // Masks only an 11-character number: the first three and last three characters stay and
        // the middle five become stars, e.g. 12345678901 becomes 123*****901.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            String sb =
                    phoneNumber.substring(0, 3) +
                            "*****" +
                            phoneNumber.substring(8);

            mTvPhoneNumber.setText(String.format(view.getContext().getString(R.string.verify_phone_pre), sb));
        }

        mTbResetPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    mEtResetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // 隐藏密码
                    mEtResetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                mEtResetPassword.setSelection(mEtResetPassword.getText().length());
            }
        });

        ViewHelper.bindTextWatchers(this::onPasswordTextChanged, mEtVerificationCode, mEtResetPassword);

        mTvFinish.setOnClickListener(this);
        mLlback.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlback.getLayoutParams();
        // The top margin is px60 in immersive mode and px30 otherwise; the left margin is px15.
        int paddingTop = ImmersiveUtil.isImmersive()?mLlback.getResources().getDimensionPixelSize(R.dimen.px60):mLlback.getResources().getDimensionPixelSize(R.dimen.px30);
        layoutParams.setMargins(mLlback.getResources().getDimensionPixelSize(R.dimen.px15),paddingTop,0,0);
        mTvSendVerification.setOnClickListener(this);

        // The constructor calls setPresenter, so this must come before the presenter field is used
        // on the next line.
        new ResetPasswordPresenter(this).start();

        // A code is requested as soon as the screen opens, without waiting for a tap on the send
        // link.
        presenter.sendVerifyCode(phoneNumber);
    }

    public static ResetPasswordFragment newInstance(String phone) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();

        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_KEY, phone);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void showloading(String msg) {
        super.showloading(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updateFinishButton() {
        // Enabled only when PhoneValidator accepts the code field as filled and the password has
        // at least seven characters, e.g. a six-character password keeps it disabled.
        mTvFinish.setEnabled(
                PhoneValidator.areAllFilled(mEtVerificationCode) &&
                ViewHelper.getTextOrEmpty(mEtResetPassword).length() >= 7
        );
    }

    /**
     * Counts down on a background Timer that fires at once and then every second: tick k sees
     * countdown 61-k before the decrement and shows 60-k, from 59 down to 0. The 61st tick, about
     * 60 seconds in, restores the clickable send link.
     */
    private void startCountdown() {
        mTvSendVerification.setClickable(false);
        countdown = 60;
        cancelTimer();
        // The task keeps its own timer in this local so it cancels that timer even if the field
        // has since been replaced or cleared.
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // compares the value before it is decremented
                if (countdown-- <= 0) {
                    currentTimer.cancel();
                    cancel();
                    // Timer tasks run off the UI thread, so view changes are posted to the view's
                    // thread.
                    mTvSendVerification.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendVerification.setClickable(true);
                            mTvSendVerification.setText(mTvSendVerification.getResources().getString(R.string.sendVerifyCode));
                        }
                    });
                } else {
                    mTvSendVerification.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendVerification.setClickable(false);
                            // countdown is read when the Runnable runs, so it shows the value
                            // already decremented by this tick.
                            mTvSendVerification.setText(
                                    new StringBuilder().append(countdown)
                                            .append(mTvSendVerification.getResources().getString(R.string.second)).toString());
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // False once the fragment is detached or its activity is gone or finishing; the presenter
        // checks this before touching the view.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onSendCodeResult(boolean result, String msg) {
        if (!isActive()) return;

        hideloading();

        // On success the link stays locked for the countdown and a message is shown with type 1;
        // on failure the link becomes clickable again and the message uses type 2.
        if (result) {
            startCountdown();

            onValidationError(getString(R.string.verifyCode_send_success), 1, -1);
        } else {
            mTvSendVerification.setClickable(true);
            onValidationError(msg, 2, -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mTvFinish)) {
            submitReset();
        } else if (v.equals(mLlback)) {
            if (listener != null) {
                listener.onBack();
            }
        } else if (v.equals(mTvSendVerification)) {
            presenter.sendVerifyCode(phoneNumber);
        }
    }

    private void onPasswordTextChanged(final CharSequence text) {
        updateFinishButton();
    }

    private void submitReset() {
        // The reset request is sent only if PhoneValidator accepts the password; the code is
        // passed as typed.
        if (PhoneValidator.isPasswordValid(mEtResetPassword)) {
            presenter.resetPassword(phoneNumber, mEtResetPassword.getText().toString(), mEtVerificationCode.getText().toString());
        }
    }

    public interface OnBackListener {
        void onBack();
    }

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResetFinished(boolean success) {
        hideloading();

        // On failure only the loading overlay is hidden.
        if (success) {
            if(getContext() == null) return;
            HomePageActivityNew.finishAndLaunch(getContext());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }
}
