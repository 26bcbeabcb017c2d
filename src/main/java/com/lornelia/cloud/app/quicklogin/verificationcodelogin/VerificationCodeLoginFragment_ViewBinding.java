/*
 * Looks up each view bound in VerificationCodeLoginFragment from the inflated layout and stores it
 * in the matching field, then clears those fields again on unbind. ButterKnife.bind in the
 * fragment's onCreateView creates this binder, so the fields are set before onViewCreated runs.
 * findRequiredView and findRequiredViewAsType fail with an exception naming the field when an id
 * is missing from the layout or the view has the wrong type.
 */
package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.QuickLoginView;

public class VerificationCodeLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
     */
    private VerificationCodeLoginFragment target;

    /**
     * Runs on the UI thread with the inflated root as source, and writes the target's fields
     * directly, so those fields cannot be private.
     */
    @UiThread
    public VerificationCodeLoginFragment_ViewBinding(VerificationCodeLoginFragment target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredView(source, R.id.frame_fragment_verification_code_loading, "field 'mLoadingView'");
        target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_verification_code_back, "field 'mLlBack'", LinearLayout.class);
        target.mTvResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_reset_password, "field 'mTvResetPassword'", TextView.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_fragment_verification_code_logo, "field 'mIvLogo'", ImageView.class);
        target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_verification_code_input_phone_number, "field 'mEtInputPhoneNumber'", EditText.class);
        target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_frag_verification_code_send_verification_code, "field 'mTvSendVerification'", TextView.class);
        target.mTvKf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'mTvKf'", TextView.class);
        target.mRlKf = Utils.findRequiredViewAsType(source, R.id.rl_kf, "field 'mRlKf'", RelativeLayout.class);
        target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_verification_code, "field 'mQuickLoginView'", QuickLoginView.class);
        target.mArgeementCb = Utils.findRequiredViewAsType(source, R.id.login_argeement_cb, "field 'mArgeementCb'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationCodeLoginFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the fragment's references to the view tree, so any later use of
        // these fields sees null.
        target.mLoadingView = null;
        target.mLlBack = null;
        target.mTvResetPassword = null;
        target.mIvLogo = null;
        target.mEtInputPhoneNumber = null;
        target.mTvSendVerification = null;
        target.mTvKf = null;
        target.mRlKf = null;
        target.mQuickLoginView = null;
        target.mArgeementCb = null;
    }
}
