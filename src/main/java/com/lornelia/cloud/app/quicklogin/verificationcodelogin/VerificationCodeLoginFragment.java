/*
 * Shows the phone-number screen, which either starts a verification-code login or checks the
 * number before registration, depending on a flag passed in through the newInstance arguments.
 * onViewCreated reads the flag and any prefilled number, lays out the views for that mode and
 * creates the presenter, whose constructor hands itself back through setPresenter. A tap on the
 * send button must pass the agreement check and a 60-second resend limit before it calls the
 * presenter. Results come back through onLoginCheckResult or onSmsCodeSent and go on to the
 * Listener set by the host. The presenter writes the last send time to app preferences, and
 * onClick reads it back from there.
 */
package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.validator.PhoneValidator;
import com.lornelia.cloud.util.PrivacyUtil;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.ToastHelper;
import com.lornelia.cloud.wiget.view.QuickLoginView;
import statusbar.ImmersiveUtil;

/**
 * Implements the view side of the contract, so the presenter reaches this screen only through
 * View2 methods.
 */
public class VerificationCodeLoginFragment extends BaseFragment implements VerificationCodeContract.View2, View.OnClickListener {
    /**
     * Argument keys read back in onViewCreated; if they are absent, isLogin stays false and
     * phoneNumber stays null.
     */
    private static final String KEY_IS_LOGIN = "KEY_VERIFICATION_IS_LOGIN";
    private static final String KEY_PHONE_NUMBER = "KEY_VERIFICATION_PHONE_NUMBER";
    @BindView(R.id.frame_fragment_verification_code_loading)
    View mLoadingView;
    @BindView(R.id.ll_fragment_verification_code_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_reset_password)
    TextView mTvResetPassword;
    @BindView(R.id.iv_fragment_verification_code_logo)
    ImageView mIvLogo;
    @BindView(R.id.et_frag_verification_code_input_phone_number)
    EditText mEtInputPhoneNumber;
    @BindView(R.id.tv_frag_verification_code_send_verification_code)
    TextView mTvSendVerification;
    @BindView(R.id.tv_kf)
    TextView mTvKf;
    @BindView(R.id.rl_kf)
    RelativeLayout mRlKf;
    @BindView(R.id.quick_login_verification_code)
    QuickLoginView mQuickLoginView;
    @BindView(R.id.login_argeement_cb)
    CheckBox mArgeementCb;
    /**
     * Assigned by the presenter's constructor during onViewCreated, so it is null until the view
     * has been created.
     */
    private VerificationCodeContract.Presenter presenter;
    /**
     * onClick checks this for null before calling onBack, but onLoginCheckResult and onSmsCodeSent
     * call it without a check, so it has to be set before any request finishes.
     */
    private Listener listener;
    /**
     * True selects login mode: an image-code request followed by the SMS request, with the logo
     * and quick-login row shown and the back and support rows hidden.
     */
    private boolean isLogin;
    private String phoneNumber;

    /**
     * Login mode goes straight to the image-code request; the other mode hides the keyboard and
     * asks the presenter to check the number, which keeps a loading view up until the callback
     * returns.
     */
    private void sendVerificationCode(View v) {
        if (isLogin) {
            presenter.requestImageCode(mEtInputPhoneNumber.getText().toString());
        } else {
            hideKeybaord();
            presenter.checkPhoneNumber(mEtInputPhoneNumber.getText().toString());
        }
    }

    /**
     * Both values are stored in the arguments so they survive re-creation of the fragment; a null
     * phoneNumber just leaves the input empty.
     */
    public static VerificationCodeLoginFragment newInstance(boolean isLogin, String phoneNumber) {
        VerificationCodeLoginFragment fragment = new VerificationCodeLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_LOGIN, isLogin);
        args.putString(KEY_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(VerificationCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Besides the base behaviour, this hides the loading frame bound from the layout; showloading
     * below shows the same frame.
     */
    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // Returns false once the fragment is detached or its activity is finishing; in that case
        // the presenter's phone-check callback drops its result.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for all three clickable views.
        if (StateUtil.isFastClick()) return;
        if (v.equals(mLlBack)) {
            if (listener != null) listener.onBack();
        } else if (v.equals(mTvSendVerification)) {
            // Sending is blocked until the agreement in QuickLoginView has been accepted.
            if (!mQuickLoginView.hasReadAgreement()) {
                ToastHelper.showToast(getActivity(), "请先同意服务协议");
                hideKeybaord();
                return;
            }
            // Zero means no code has been sent yet. Example: with a code sent at t, a tap at
            // t+45000 ms gives 45000 <= 60000, so the error shows; a tap at t+61000 ms sends
            // again.
            long time = SpUtils.readAppPreference("key_send_sms_code_time", 0L);
            if (time != 0L && (System.currentTimeMillis() - time) <= 60 * 1000L) {
                SnackbarUtils.showError(getString(R.string.send_sms_code_error));
            } else {
                sendVerificationCode(v);
            }

        } else if (v.equals(mTvKf)) {
            WebViewActivity.startActivity(getActivity(), ResourceUtil.getStringRes(R.string.contact_us), "https://support.example/kchat/");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code_login, container, false);
        // Fills the @BindView fields, which onViewCreated then relies on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLogin = bundle.getBoolean(KEY_IS_LOGIN);
            phoneNumber = bundle.getString(KEY_PHONE_NUMBER);
        }

        //用户协议
        PrivacyUtil.setupAgreementCheckBox(mArgeementCb);

        PhoneValidator.watchPhoneInput(mEtInputPhoneNumber, mTvSendVerification);

        String sendText = isLogin ? view.getContext().getString(R.string.verification_code_login_str) : view.getContext().getString(R.string.sms_verification);
        mTvSendVerification.setText(sendText);
        String phoneNum = phoneNumber;
        // Only a non-empty, digits-only number is prefilled, and the cursor is moved to its end.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (TextUtils.isDigitsOnly(phoneNum)) {
                mEtInputPhoneNumber.setText(phoneNum);
                mEtInputPhoneNumber.setSelection(mEtInputPhoneNumber.getText().length());
            }
        }
        mRlKf.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mTvKf.setOnClickListener(this);
        mTvKf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mTvResetPassword.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);

        mIvLogo.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);

        mTvSendVerification.setOnClickListener(this);
        mLlBack.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mLlBack.setOnClickListener(this);

        // The back row gets a top margin of px60 in immersive mode and px30 otherwise, with a left
        // margin of px15.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlBack.getLayoutParams();

        int top;
        if (ImmersiveUtil.isImmersive()) {
            top = mLlBack.getResources().getDimensionPixelSize(R.dimen.px60);
        } else {
            top = mLlBack.getResources().getDimensionPixelSize(R.dimen.px30);
        }

        int dp15px = mLlBack.getResources().getDimensionPixelSize(R.dimen.px15);

        params.setMargins(dp15px, top, 0, 0);

        mQuickLoginView.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        mQuickLoginView.updateButtonVisibility(false, true, true, true);

        // The activity becomes the quick-login listener only in login mode and only if it
        // implements the interface; in the other mode the listener is set to null.
        if (isActive() && getActivity() instanceof QuickLoginView.OnQuickLoginListener) {
            mQuickLoginView.setOnQuickLoginListener(isLogin ? (QuickLoginView.OnQuickLoginListener) getActivity() : null);
        }

        //初始化presenter
        new VerificationCodePresenter(this).start();

    }

    /**
     * Result of checkPhoneNumber: on success the entered number is forwarded with verificationCode
     * false; on failure the message goes to the base error display.
     */
    @Override
    public void onLoginCheckResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            listener.onPhoneVerified(mEtInputPhoneNumber.getText().toString(), false);
        } else {
            onValidationError(msg, 2, -1);
        }
    }

    @Override
    public void showloading(String msg) {
        super.showloading(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Reached only after both the image-code request and the SMS request succeed in login mode, so
     * the flag passed on is true.
     */
    @Override
    public void onSmsCodeSent(String phoneNumber) {
        listener.onPhoneVerified(phoneNumber, true);
    }

    /**
     * Host callbacks; the boolean in onPhoneVerified is true when an SMS code was actually sent
     * and false when the number was only checked.
     */
    public interface Listener {
        void onBack();

        void onPhoneVerified(String phoneNumber, boolean verificationCode);

    }
}
