/*
 * Shows a phone number field with a submit button and a quick login widget. Arguments may prefill
 * the number. Typing in the field keeps the widget's operator code in step with it. Pressing the
 * button passes the typed number to the listener given through setListener. If the host activity
 * implements the widget's listener, it receives the widget's quick login events.
 */
package com.lornelia.cloud.app.quicklogin.onekeylogin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.validation.FormValidator;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.wiget.view.QuickLoginView;

public class OneKeyLoginFragment extends BaseFragment implements View.OnClickListener{
    private OnLoginListener listener;
    @BindView(R.id.et_frag_one_key_login_input_phone_number)
    EditText  mEtInputPhoneNumber;
    @BindView(R.id.tv_frag_one_key_login_send_verification_code)
    TextView mTvFinish;
    @BindView(R.id.quick_login_one_key)
    QuickLoginView mQuickLoginView;

    private static final String PHONE_NUMBER_KEY = "KEY_PHONE_NUMBER";

    /**
     * The number is stored in the fragment arguments, which Android keeps across recreation, and
     * onViewCreated reads it back.
     */
    public static OneKeyLoginFragment newInstance(String phoneNumber){
        OneKeyLoginFragment fragment = new OneKeyLoginFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_KEY,phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_key_login,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FormValidator.bindPhoneSubmitButton(mEtInputPhoneNumber,mTvFinish);
        ViewUtils2.addTextChangeListener(mEtInputPhoneNumber, new ViewUtils2.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence sequence) {
                // Each edit passes the whole current text to the widget, not just the change.
                mQuickLoginView.setOperatorCode(sequence.toString());
            }
        });
        Bundle bundle = getArguments();
        if(bundle != null){
            String phoneNum = bundle.getString(PHONE_NUMBER_KEY);
            // Only a non-empty, all-digit number is prefilled. Null, or text such as "+123",
            // leaves the field empty.
            if(!TextUtils.isEmpty(phoneNum) && TextUtils.isDigitsOnly(phoneNum)){
                // This runs after the text listener is added, so the prefilled number also reaches
                // the widget's operator code.
                mEtInputPhoneNumber.setText(phoneNum);
            }
        }
        mTvFinish.setOnClickListener(this);
        mQuickLoginView.updateButtonVisibility(true,true,true,true);
        // A host that does not implement the interface leaves the widget without a listener.
        if(isAdded() && getActivity() != null && (getActivity() instanceof QuickLoginView.OnQuickLoginListener)){
            QuickLoginView.OnQuickLoginListener loginListener = (QuickLoginView.OnQuickLoginListener) getActivity();
            mQuickLoginView.setOnQuickLoginListener(loginListener);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mTvFinish)){
            submitPhone(v);
        }
    }


    public void setListener(OnLoginListener listener) {
        this.listener = listener;
    }

    private void submitPhone(View button){
        // setListener must have been called before a click, or this throws NullPointerException.
        listener.onLogin(mEtInputPhoneNumber.getText().toString());
    }

    public interface OnLoginListener {
        public void onLogin(String phoneNumber);
    }
}
