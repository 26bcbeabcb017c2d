/*
 * Drives the screen where the user enters a five-character SMS or voice code. The fragment creates
 * its presenter when it becomes visible and sends code requests and the submitted code through it.
 * Results come back through the View2 callbacks, which hide the loading frame, start a 60-second
 * resend countdown or show a message. In login mode a submitted code goes to the presenter's
 * one-key login, whose result leads to a password login and then a jump to the home page;
 * otherwise the code is handed to the host's VerifyCodeListener. The presenter and the countdown
 * timer are released in onDestroy.
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.common.component.verificationcode.VerificationView;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信验证码页面.
 */
public class SendTheVerificationCodeFragment extends BaseFragment implements
        VerificationCodeContract.View2, View.OnClickListener {

    /**
     * Set by the presenter's constructor through setPresenter when the fragment becomes visible;
     * click handlers and onDestroy dereference it, so it must be set before they run.
     */
    private VerificationCodeContract.Presenter presenter;

    /**
     * Filled by ButterKnife.bind in onCreateView; the paired _ViewBinding class looks these fields
     * up by id and nulls them on unbind.
     */
    @BindView(R.id.verification_view_fragment_send_the_verification)
    VerificationView mVerificationView;
    @BindView(R.id.ll_fragment_send_the_verification_code_back)
    LinearLayout mLlSendTheVerificationCodeBack;
    @BindView(R.id.tv_contact_customer_service)
    TextView mTvContactCustomerService;
    @BindView(R.id.tv_frag_verification_code_finish)
    TextView mTvFinish;
    @BindView(R.id.tv_has_send_verification_code)
    TextView mTvSendVerificationCodeTip;
    @BindView(R.id.frame_fragment_send_the_verification_loading)
    FrameLayout mFrameLoading;
    @BindView(R.id.tv_resend_verification_code)
    TextView mTvSendVerificationCode;
    @BindView(R.id.tv_resend_voice_verification_code)
    TextView mTvSendVoiceVerificationCode;
    @BindView(R.id.tv_fragment_send_the_verification_countdown)
    TextView mTvCountdown;

    /**
     * Argument keys written by newInstance and read back in setUserVisibleCompat.
     */
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";
    private static final String KEY_QQ_OR_WECHAT = "KEY_QQ_OR_WECHAT";

    /**
     * Host callback; while it is null, the confirmed exit dialog and a non-login submission do not
     * reach the host.
     */
    private VerifyCodeListener listener;
    private String phoneNumber;
    private boolean isLogin;
    /**
     * Extra value sent with every code request; an absent or empty argument becomes an empty
     * string.
     */
    private String qqOrWechat;
    /**
     * Last code reported by the VerificationView: set on completion and cleared to empty on
     * delete, then checked for length 5 before submit.
     */
    private String verifyCode;

    /**
     * Seconds left before resend is offered again; the timer thread writes it and runnables posted
     * to the UI thread read it.
     */
    private int countdownSeconds = 60;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Cancels both the timer and its task and clears both references; each is null-checked, so
     * repeated calls do nothing further.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter cancels its outstanding calls and drops its callbacks first, then the
        // countdown stops so no further ticks are scheduled.
        presenter.onDestroy();
        stopCountdown();
    }

    /**
     * Lets the host show the same confirmation dialog and learn, through listener, when the user
     * chooses to leave.
     */
    public void showExitDialog(OnBackConfirmListener listener) {
        showExitConfirmDialog(listener);
    }

    /**
     * Only the left button, labelled with the back string, acts here; any other button type
     * triggers nothing in this handler.
     */
    private void showExitConfirmDialog(final OnBackConfirmListener listener) {
        HintDialog dialog = new HintDialog(getContext());
        dialog.setButtonText(ResourceUtil.getStringRes(R.string.back),
                ResourceUtil.getStringRes(R.string.wait_a_second));
        dialog.setContent(ResourceUtil.getStringRes(R.string.sms_hint));
        dialog.setTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        dialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int btnType) {
                if (btnType == HintDialog.LEFT_BUTTON) {
                    // The parameter named listener shadows the field, so the host's
                    // VerifyCodeListener is reached through the outer instance; the keyboard is
                    // hidden and the host is asked to resend before the back listener runs.
                    if (SendTheVerificationCodeFragment.this.listener != null) {
                        hideKeybaord();
                        SendTheVerificationCodeFragment.this.listener.onResendRequested(isLogin);
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Routes the five clickable views to onClick and keeps verifyCode in step with the code input.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlSendTheVerificationCodeBack.setOnClickListener(this);
        mTvContactCustomerService.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvSendVerificationCode.setOnClickListener(this);
        mTvSendVoiceVerificationCode.setOnClickListener(this);
        mVerificationView.setOnVerificationListener(new VerificationView.VerificationListener() {
            @Override
            public void onDelete() {
                verifyCode = "";
            }

            @Override
            public void onComplete(String code) {
                verifyCode = code;
            }
        });
        setUserVisibleHint(true);
    }

    /**
     * Stores the three inputs in the argument bundle; qqOrWechat may be null or empty.
     */
    public static SendTheVerificationCodeFragment newInstance(String phoneNumber,
            boolean isLogin, String qqOrWechat) {
        SendTheVerificationCodeFragment fragment = new SendTheVerificationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phoneNumber);
        bundle.putBoolean(KEY_IS_LOGIN, isLogin);
        bundle.putString(KEY_QQ_OR_WECHAT, qqOrWechat);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setVerifyCodeListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Each time the fragment becomes visible, a new presenter is built, which registers itself
     * through setPresenter, and the arguments are reloaded. In login mode it calls
     * onSendCodeResult(true, null) at once, so the countdown starts and the tip shows as if a code
     * had already been sent; otherwise only the tip text is filled in with the phone number.
     */
    @Override
    protected void setUserVisibleCompat(boolean isVisible2User) {
        super.setUserVisibleCompat(isVisible2User);
        if (isVisible2User) {
            new SendTheVerificationCodePresenter(this);
            if (getArguments() != null) {
                phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
                isLogin = getArguments().getBoolean(KEY_IS_LOGIN);
                qqOrWechat = getArguments().getString(KEY_QQ_OR_WECHAT);
                if (TextUtils.isEmpty(qqOrWechat)) {
                    qqOrWechat = "";
                }
            }
            if (isLogin) {
                onSendCodeResult(true, null);
            } else {
                mTvSendVerificationCodeTip.setText(
                        String.format(mVerificationView.getResources().getString(R.string
                                .has_send_verification_code_tip), phoneNumber));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(VerificationCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only success is handled: the keyboard is hidden, the home page is launched and the hosting
     * activity is finished. A failure leaves the screen unchanged.
     */
    @Override
    public void onLoginFinished(boolean isSuccess) {
        if (isSuccess) {
            hideSoftKeyboard();
            HomePageActivityNew.finishAndLaunch(getContext());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Presenter callbacks check this before touching the UI, so results that arrive after detach
     * or while the activity is finishing are dropped.
     */
    @Override
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Result path for SMS code requests, also called directly in login mode. On success it focuses
     * the input, restarts the 60-second countdown and shows the send-success notice as type 1; on
     * failure it shows desc as type 2.
     */
    @Override
    public void onSendCodeResult(boolean isSuccess, String desc) {
        mFrameLoading.setVisibility(View.GONE);
        if (isSuccess) {
            mVerificationView.requestInputFocus();
            startCountdown();
            mTvSendVerificationCodeTip.setText(
                    String.format(mVerificationView.getResources().getString(R.string
                            .has_send_verification_code_tip), phoneNumber));
            onValidationError(getString(R.string.verifyCode_send_success), 1, -1);
            mTvSendVerificationCodeTip.setVisibility(View.VISIBLE);
        } else {
            onValidationError(desc, 2, -1);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that StateUtil counts as too fast, so for example a double tap on finish
        // submits only once.
        if (StateUtil.isFastClick()) {
            return;
        }
        if (v.equals(mLlSendTheVerificationCodeBack)) {
            // With a null listener, only the host's resend callback runs when the user confirms.
            showExitConfirmDialog(null);
        } else if (v.equals(mTvFinish)) {
            submitVerificationCode();
        } else if (v.equals(mTvSendVerificationCode)) {
            requestVerificationCode(false);
        } else if (v.equals(mTvSendVoiceVerificationCode)) {
            requestVerificationCode(true);
        } else if (v.equals(mTvContactCustomerService)) {
            contactCustomerService();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_send_the_verification_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void submitVerificationCode() {
        // Requires exactly five characters: for example, "1234" or a cleared code shows the
        // input_verifyCode prompt and nothing is sent.
        if (verifyCode == null || verifyCode.length() != 5) {
            onValidationError(mVerificationView.getResources().getString(R.string.input_verifyCode),
                    2, -1);
            return;
        }

        // Login mode verifies the code through one-key login and keeps loading visible until
        // onOneKeyLoginResult; otherwise the host receives the number and the code.
        if (isLogin) {
            mFrameLoading.setVisibility(View.VISIBLE);
            presenter.oneKeyLogin(phoneNumber, verifyCode);
        } else {
            if (listener != null) {
                hideKeybaord();
                listener.onVerifyCodeSubmitted(phoneNumber, verifyCode);
            }
        }
    }

    /**
     * Sends the voice or SMS choice to the presenter with the stored mode, number and qqOrWechat.
     * The tip is hidden and loading is shown until onSendCodeResult or onSendVoiceCodeResult hides
     * it.
     */
    private void requestVerificationCode(boolean isVoiceRequested) {
        presenter.requestVerifyCode(isLogin, isVoiceRequested, phoneNumber, qqOrWechat);
        mTvSendVerificationCodeTip.setVisibility(View.INVISIBLE);
        mFrameLoading.setVisibility(View.VISIBLE);
    }

    /**
     * res is read only when isSuccess is true; the presenter passes null data only on error. Code
     * 10000 with both mobile and pwd present continues with a password login. Any other code, or a
     * false success flag, shows res's msg, or server_err when msg is empty.
     */
    @Override
    public void onOneKeyLoginResult(boolean isSuccess, @Nullable OneKeyLoginRes res,
            String errorMessage) {
        mFrameLoading.setVisibility(View.GONE);
        if (isSuccess) {
            if (res.isSuccess()) {
                if (res.getCode() == 10000) {
                    if (res.getData() != null && !TextUtils.isEmpty(res.getData().getMobile())
                            && !TextUtils.isEmpty(res.getData().getPwd())) {
                        presenter.loginWithPassword(res.getData().getMobile(), res.getData()
                                .getPwd());
                    } else {
                        onValidationError(
                                mFrameLoading.getResources().getString(R.string.server_err),
                                2, -1);
                    }
                } else {
                    if (!TextUtils.isEmpty(res.getMsg())) {
                        onValidationError(res.getMsg(), 2, -1);
                    } else {
                        onValidationError(
                                mFrameLoading.getResources().getString(R.string.server_err),
                                2, -1);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(res.getMsg())) {
                    onValidationError(res.getMsg(), 2, -1);
                } else {
                    onValidationError(mFrameLoading.getResources().getString(R.string.server_err),
                            2, -1);
                }
            }
        } else {
            onValidationError(errorMessage, 2, -1);
        }
    }

    /**
     * Same handling as onSendCodeResult, for voice code requests.
     */
    @Override
    public void onSendVoiceCodeResult(boolean isSuccess, String desc) {
        mFrameLoading.setVisibility(View.GONE);
        if (isSuccess) {
            mVerificationView.requestInputFocus();
            startCountdown();
            mTvSendVerificationCodeTip.setText(
                    String.format(mVerificationView.getResources().getString(R.string
                            .has_send_verification_code_tip), phoneNumber));
            onValidationError(getString(R.string.verifyCode_send_success), 1, -1);
            mTvSendVerificationCodeTip.setVisibility(View.VISIBLE);
        } else {
            onValidationError(desc, 2, -1);
        }
    }

    /**
     * Returns early once detached or finishing. Otherwise it logs a KF_yzm analytics event with
     * position 1 and opens the customer service web page titled service_center.
     */
    private void contactCustomerService() {
        if (getContext() == null || !isActive()) {
            return;
        }
        hideKeybaord();
        Map<String, String> eventMap = new HashMap<>(1);
        eventMap.put("customer_service_event_position", "1");
        MobclickAgent.onEvent(getContext(), "KF_yzm", eventMap);
        WebViewActivity.startActivity(getContext(), getString(R.string.service_center),
                "https://support.example/kchat/");
    }

    /**
     * Swaps the resend button for the countdown label and ticks once per second, starting
     * immediately. Trace from 60: ticks 1 to 60 decrement to 59 through 0 and show that value;
     * tick 61 sees 0, cancels the timer and posts the restore, so resend reappears after about 60
     * seconds.
     */
    private void startCountdown() {
        mTvSendVerificationCode.setVisibility(View.GONE);
        mTvCountdown.setVisibility(View.VISIBLE);
        countdownSeconds = 60;
        // The earlier timer is cancelled before the new one is stored, so a resend during a
        // countdown never leaves two timers running.
        stopCountdown();
        final Timer timer = new Timer();
        countdownTimer = timer;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (countdownSeconds-- <= 0) {
                    timer.cancel();
                    mTvCountdown.post(new Runnable() {
                        @Override
                        public void run() {
                            // A restore posted by an older timer is skipped once a newer countdown
                            // has replaced it, so it cannot bring back the resend button
                            // mid-countdown.
                            if (countdownTimer != timer) {
                                return;
                            }
                            stopCountdown();
                            mTvSendVerificationCode.setVisibility(View.VISIBLE);
                            mTvCountdown.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mTvCountdown.post(new Runnable() {
                        @Override
                        public void run() {
                            // countdownSeconds is read when this runnable runs on the UI thread,
                            // not when it was posted.
                            mTvCountdown.setText(countdownSeconds + mTvCountdown.getResources()
                                    .getString(R.string.second));
                        }
                    });
                }
            }
        };
        countdownTimer.schedule(countdownTask, 0L, 1000L);
    }

    /**
     * Hides the keyboard using the code input's window token; called after a successful login.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mFrameLoading.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mVerificationView.getWindowToken(), 0);
        }
    }

    /**
     * Host-side callbacks: a resend request after the confirmed exit dialog, and submission of a
     * code in non-login mode.
     */
    public interface VerifyCodeListener {
        void onResendRequested(boolean isLogin);

        void onVerifyCodeSubmitted(String phoneNumber, String verifyCode);
    }

    /**
     * Called after the exit dialog's left button, following onResendRequested.
     */
    public interface OnBackConfirmListener {
        void onConfirm();
    }
}
