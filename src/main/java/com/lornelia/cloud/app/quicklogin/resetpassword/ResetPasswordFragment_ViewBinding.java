/*
 * Connects the fragment's @BindView fields to views in an inflated layout in the ButterKnife
 * style. The constructor looks up each id in the source view and writes the result into the
 * target's matching field, and unbind clears them all. Each field's layout id and type must match
 * those declared in the fragment.
 */
package com.lornelia.cloud.app.quicklogin.resetpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    private ResetPasswordFragment target;

    @UiThread
    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type, so a layout mismatch surfaces at bind time.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_password_reset_loading, "field 'mLoadingView'", FrameLayout.class);
        target.mLlback = Utils.findRequiredViewAsType(source, R.id.ll_fragment_reset_password_back, "field 'mLlback'", LinearLayout.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_password_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_password_send_verification, "field 'mTvSendVerification'", TextView.class);
        target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_fragment_reset_password_verification, "field 'mEtVerificationCode'", EditText.class);
        target.mEtResetPassword = Utils.findRequiredViewAsType(source, R.id.et_fragment_reset_password, "field 'mEtResetPassword'", EditText.class);
        target.mTbResetPassword = Utils.findRequiredViewAsType(source, R.id.toggle_btn_reset_password_ask, "field 'mTbResetPassword'", ToggleButton.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_fragment_reset_finish, "field 'mTvFinish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing again; after
        // unbind the fragment's view fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mLlback = null;
        target.mTvPhoneNumber = null;
        target.mTvSendVerification = null;
        target.mEtVerificationCode = null;
        target.mEtResetPassword = null;
        target.mTbResetPassword = null;
        target.mTvFinish = null;
    }
}
