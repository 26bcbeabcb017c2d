/*
 * Lets the user log in with a phone number and password. Both fields must be non-empty and the
 * agreement in the quick login view must be accepted before the presenter logs in. The login
 * button is enabled only while both fields have text, and text watchers refresh it on each change.
 * The presenter is created in onViewCreated and registers itself through setPresenter; it calls
 * hideloading and onLoginFinished, which opens the home page on success. A number passed to
 * newInstance prefills the phone field.
 */
package com.lornelia.cloud.app.quicklogin.passwordlogin;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.SingleValueCallback;
import callback.ValidatedAction;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.validator.FormValidator;
import com.lornelia.cloud.core.validator.ValidationRules;
import com.lornelia.cloud.util.PrivacyUtil;
import com.lornelia.cloud.util.ToastHelper;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.wiget.view.QuickLoginView;

public class PasswordLoginFragment extends BaseFragment implements PasswordLoginContract.PasswordLoginContractView, View.OnClickListener {

    @BindView(R.id.quick_login_password)
    QuickLoginView mQuickLoginView;
    @BindView(R.id.toggle_btn_password)
    ToggleButton mToggleButtonSwitchPassword;
    @BindView(R.id.et_input_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_input_password)
    EditText mEtPassword;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_fragment_password_login)
    TextView mTvLogin;
    @BindView(R.id.frame_password_login_loading)
    FrameLayout mLoadingView;
    @BindView(R.id.login_argeement_cb)
    CheckBox mArgeementCb;

    private PasswordLoginContract.PasswordLoginContractPresenter presenter;
    /**
     * Argument key for the optional number that onViewCreated puts into the phone field.
     */
    private static final String PHONE_NUMBER_KEY = "KEY_PHONE_NUMBER";

    /**
     * Null until it is set; forget-password clicks do nothing without it.
     */
    private ForgetPasswordCallback forgetPasswordCallback;

    public interface ForgetPasswordCallback {
        void onForgetPassword();
    }

    public void setForgetPasswordCallback(ForgetPasswordCallback forgetPasswordCallback) {
        this.forgetPasswordCallback = forgetPasswordCallback;
    }


    public static PasswordLoginFragment newInstance(String phoneNumber) {
        PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_KEY, phoneNumber);
        passwordLoginFragment.setArguments(args);
        return passwordLoginFragment;
    }

    @Override
    public void setPresenter(PasswordLoginContract.PasswordLoginContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginFinished(boolean isSuccess) {
        // Returns early when detached. Only success does anything here: it launches the home page
        // with finishAndLaunch and finishes the hosting activity, while failures are shown by the
        // presenter.
        if (getContext() == null) {
            return;
        }
        if (isSuccess) {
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

    @Override
    protected void setUserVisibleCompat(boolean visible) {}

    @Override
    public boolean isActive() {
        //False when the fragment is not attached
        //to an activity or the activity is finishing
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Enabled only when both fields are non-empty; for example, a phone value "1" with an empty
     * password leaves the button disabled.
     */
    private void updateLoginButton(){

        String phoneNum = ViewHelper.getTextOrEmpty(mEtPhoneNumber);
        String password = ViewHelper.getTextOrEmpty(mEtPassword);

        mTvLogin.setEnabled(phoneNum.length() > 0 && password.length() > 0);

    }

    private void attemptLogin(String phoneNum, String password){

        // The agreement is checked before loading is shown, so a refused agreement shows a toast
        // and hides the keyboard without calling the presenter.
        if (!mQuickLoginView.hasReadAgreement()) {
            ToastHelper.showToast(getActivity(), "请先同意服务协议");
            hideKeybaord();
        } else {
            showloading("");
            hideKeybaord();
            presenter.login(phoneNum, password);
        }
    }

    /**
     * Ignores the text itself and recomputes the button state from both fields, because one
     * watcher serves both fields.
     */
    private void onInputChanged(CharSequence charSequence){
        updateLoginButton();
    }


    @Override
    public void onClick(View v) {

        if (v.equals(mTvForgetPassword)){    //忘记密码
            if (forgetPasswordCallback != null) {
                forgetPasswordCallback.onForgetPassword();
            }

        } else if (v.equals(mTvLogin)) {  //登录

            FormValidator validator = new FormValidator();
            String userNameHint = v.getResources().getString(R.string.input_userName);
            String userpswHint = v.getResources().getString(R.string.input_userPsw);

            // Both rules use a minimum length of 1, so any non-empty value passes; each failure
            // shows its hint as a type 2 message.
            validator.addRule(ValidationRules.minLengthRule(mEtPhoneNumber.getText(),
                    1, userNameHint, new SingleValueCallback<String>() {
                        @Override
                        public void onResult(String message) {
                            onValidationError(message, 2, -1);    //弹出提示
                        }
                    }));

            validator.addRule(ValidationRules.minLengthRule(mEtPassword.getText(),
                    1, userpswHint, new SingleValueCallback<String>() {
                        @Override
                        public void onResult(String message) {
                            onValidationError(message, 2, -1);    //弹出提示
                        }
                    }));

            validator.validate(new ValidatedAction() {
                @Override
                public void call() {
                    // Passes the raw, untrimmed text; the presenter encodes the password before
                    // sending it.
                    attemptLogin(mEtPhoneNumber.getText().toString(), mEtPassword.getText().toString());
                }
            });

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_password_login, container, false);
        //Binding View
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having set the presenter, since onViewCreated is the only place
        // it is created.
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefills the number and moves the cursor to its end; an empty or missing number leaves
        // the field as it is.
        if (getArguments() != null) {
            String phoneNum = getArguments().getString(PHONE_NUMBER_KEY);
            if (!TextUtils.isEmpty(phoneNum)) {
                mEtPhoneNumber.setText(phoneNum);
                mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().length());
            }

        }

        PrivacyUtil.setupAgreementCheckBox(mArgeementCb);           //用户协议
        mQuickLoginView.updateButtonVisibility(true, false, true, true);
        // The host activity becomes the quick login listener only when it implements
        // OnQuickLoginListener and the fragment is active.
        if (isActive() && (getActivity() instanceof QuickLoginView.OnQuickLoginListener)) {
            mQuickLoginView.setOnQuickLoginListener((QuickLoginView.OnQuickLoginListener) getActivity());
        }

        mTvForgetPassword.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

        //Listener for switching password visibility
        mToggleButtonSwitchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Switches between visible and hidden password input, then puts the cursor back at
                // the end of the text.
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });

        // One lambda watches both fields, so an edit in either one refreshes the login button.
        ViewHelper.bindTextWatchers(charSequence -> onInputChanged(charSequence),mEtPhoneNumber, mEtPassword);

        // This local name shadows the field. The constructor stores the presenter in the field
        // through setPresenter, and onClick and onDestroy use that field.
        PasswordLoginPresenter presenter = new PasswordLoginPresenter(this);
        presenter.start();


        setUserVisibleHint(true);
    }


    @Override
    public void showloading(String text) {
        super.showloading(text);
        // attemptLogin calls this before login, and the presenter's callback hides the frame again
        // through hideloading.
        mLoadingView.setVisibility(View.VISIBLE);
    }
}
