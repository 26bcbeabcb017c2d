/*
 * Collects an 11-character phone number, checks its length and asks the presenter to send a
 * verification code for it, together with the bind type passed in through the arguments. The
 * presenter is created in onViewCreated and registers itself through setPresenter. It shows the
 * loading frame when a send starts and later calls onSendCodeResult, which hides that frame and
 * then either shows a dialog or hands the number to the host through BindPhoneCallback. Back
 * presses also go to that callback, so the host screen decides navigation.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.SingleValueCallback;
import callback.ValidatedAction;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.validator.FormValidator;
import com.lornelia.cloud.core.validator.ValidationRules;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;

import statusbar.ImmersiveUtil;

/**
 * 输入要绑定的手机号码并发送验证码
 */
public class BindPhoneNumberFragment extends BaseFragment implements View.OnClickListener, BindPhoneContract.BindPhoneContractView {

    @BindView(R.id.et_frag_input_bind_phone)
    EditText mEtInputPhoneNumber;
    @BindView(R.id.ll_fragment_input_bind_phone_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_frag_input_bind_phone_send_verification_code)
    TextView mTvSendVerification;
    @BindView(R.id.frame_fragment_intput_phone_loading)
    FrameLayout mLoadingView;

    private BindPhoneContract.BindPhoneContractPresenter presenter;
    /**
     * Argument key under which newInstance stores the bind type; onViewCreated reads it back into
     * bindType.
     */
    private static final String BIND_TYPE_KEY = "KEY_BIND_TYPE";
    private String bindType;

    public void setCallback(BindPhoneCallback callback) {
        this.callback = callback;
    }

    /**
     * Host hook that stays null until setCallback is called; every use checks for null, so with no
     * callback set, back and result events are dropped.
     */
    public BindPhoneCallback callback;

    public interface BindPhoneCallback {

        void onBack();

        void onPhoneReady(String phoneNumber);

    }


    /**
     * Keeps the bind type in the fragment arguments so it is restored with the fragment; it is
     * forwarded unchanged to the presenter on each send.
     */
    public static BindPhoneNumberFragment newInstance(@NonNull String bindType) {
        BindPhoneNumberFragment fragment = new BindPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putString(BIND_TYPE_KEY, bindType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setPresenter(BindPhoneContract.BindPhoneContractPresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    public void onSendCodeResult(boolean isSuccess, int sendCode, String msg) {

        hideloading();
        // Code 10006 only shows the server message in a dialog and never passes the number on or
        // calls onValidationError.
        if (sendCode == 10006) {
            showMessageDialog(msg);
        } else {
            // Because && binds tighter than ||, the number is passed on when a real server code
            // arrived and a callback is set, or whenever isSuccess is true. For example,
            // onResult(0, msg) and onError's (true, -1) both reach onPhoneReady, while a progress
            // call (false, -1) does not.
            if (sendCode != -1 && callback != null || isSuccess) {
                String phoneNum = "";
                // Falls back to an empty string when the field is empty, so onPhoneReady never
                // receives null; otherwise the text is trimmed.
                if (!TextUtils.isEmpty(mEtInputPhoneNumber.getText())) {
                    phoneNum = mEtInputPhoneNumber.getText().toString().trim();
                }
                if (callback != null) {
                    callback.onPhoneReady(phoneNum);
                }
            }
            // Runs for every result except 10006, even right after onPhoneReady, showing msg with
            // type 1 when isSuccess is true and type 2 otherwise.
            onValidationError(msg, isSuccess ? 1 : 2, -1);
        }

    }


    @Override
    public void hideloading() {
        super.hideloading();
        // Also hides the fragment's own loading frame, which showloading made visible.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before opening the verification dialog, which needs an
        // Activity context.
        return isAdded() && getActivity() != null;
    }

    /**
     * A minimum rule and a maximum rule, both set to 11 with the same hint, together require
     * exactly 11 characters; each failure shows the hint as a type 2 message.
     */
    private void validateAndSendCode(View v) {

        FormValidator validator = new FormValidator();


        validator.addRule(ValidationRules.minLengthRule(mEtInputPhoneNumber.getText(),
                11, v.getContext().getString(R.string.input_phoneNum),
                new SingleValueCallback<String>() {
                    @Override
                    public void onResult(String message) {
                        onValidationError(message, 2, -1);
                    }
                }));


        validator.addRule(ValidationRules.maxLengthRule(mEtInputPhoneNumber.getText(),
                11, v.getContext().getString(R.string.input_phoneNum),
                new SingleValueCallback<String>() {
                    @Override
                    public void onResult(String message) {
                        onValidationError(message, 2, -1);
                    }
                }));

        validator.validate(new ValidatedAction() {
            @Override
            public void call() {
                // Reads the field again at send time and passes it untrimmed, unlike the trimmed
                // copy that onResult later hands to onPhoneReady.
                presenter.sendVerificationCode(mEtInputPhoneNumber.getText().toString(), bindType);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Compares the clicked view with the bound back and send views; clicks from any other view
        // are ignored.
        if (v.equals(mLlBack)){

            if (callback != null) {
                callback.onBack();
            }

        } else if (v.equals(mTvSendVerification)) {
            hideKeybaord();
            validateAndSendCode(v);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_bind_phone, container, false);


        // Fills the @BindView fields through BindPhoneNumberFragment_ViewBinding; they stay null
        // until this runs.
        ButterKnife.bind(this,rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null if the view was never created, since it is only made in
        // onViewCreated; its onDestroy cancels pending network calls.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        new BindPhonePresenter(this);       //构造时将自身注册为本页面的 Presenter

        // bindType stays null when there are no arguments, as when the fragment was not built by
        // newInstance.
        if (getArguments() != null) {
            bindType = getArguments().getString(BIND_TYPE_KEY);
        }

        mTvSendVerification.setOnClickListener(this);
        mLlBack.setOnClickListener(this);


        //根据沉浸式修改返回图标的顶部间距
        // The cast needs the back view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlBack.getLayoutParams();
        // The top margin is px60 with an immersive status bar and px30 otherwise; the left margin
        // is always px15.
        int top = ImmersiveUtil.isImmersive() ? mLlBack.getResources().getDimensionPixelSize(R.dimen.px60)
                : mLlBack.getResources().getDimensionPixelSize(R.dimen.px30);
        layoutParams.setMargins(mLlBack.getResources().getDimensionPixelSize(R.dimen.px15),
                top, 0, 0);
    }


    private void showMessageDialog(String msg) {

        // Skips the dialog when the fragment is detached, since OneButtonDialog is built with the
        // Activity.
        if (getActivity() == null) {
            return;
        }
        OneButtonDialog dialog_cancel = new OneButtonDialog(getActivity());
        dialog_cancel.setDialogTitle(getString(R.string.bind_phone_number_title));
        dialog_cancel.setDialogMessage(msg);
        dialog_cancel.show();
    }

    @Override
    public void showloading(String text) {
        // The presenter calls this right after it starts the image code request; onSendCodeResult
        // hides the frame again through hideloading.
        super.showloading(text);
        mLoadingView.setVisibility(View.VISIBLE);
    }
}
