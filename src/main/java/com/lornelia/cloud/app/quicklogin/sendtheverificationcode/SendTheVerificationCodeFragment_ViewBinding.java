/*
 * Connects the fragment's nine annotated view fields to views in an inflated layout and clears
 * them again. The constructor looks each field up by id and expected type. unbind nulls the same
 * fields so the fragment stops holding the views, and a binding can be unbound only once.
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.verificationcode.VerificationView;

public class SendTheVerificationCodeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which marks this binding as cleared.
     */
    private SendTheVerificationCodeFragment target;

    @UiThread
    public SendTheVerificationCodeFragment_ViewBinding(SendTheVerificationCodeFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes
        // findRequiredViewAsType throw, and the quoted field name appears in that error.
        target.mLlSendTheVerificationCodeBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_send_the_verification_code_back, "field 'mLlSendTheVerificationCodeBack'", LinearLayout.class);
        target.mTvContactCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer_service, "field 'mTvContactCustomerService'", TextView.class);
        target.mVerificationView = Utils.findRequiredViewAsType(source, R.id.verification_view_fragment_send_the_verification, "field 'mVerificationView'", VerificationView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_frag_verification_code_finish, "field 'mTvFinish'", TextView.class);
        target.mTvSendVerificationCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_has_send_verification_code, "field 'mTvSendVerificationCodeTip'", TextView.class);
        target.mFrameLoading = Utils.findRequiredViewAsType(source, R.id.frame_fragment_send_the_verification_loading, "field 'mFrameLoading'", FrameLayout.class);
        target.mTvSendVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_verification_code, "field 'mTvSendVerificationCode'", TextView.class);
        target.mTvSendVoiceVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_voice_verification_code, "field 'mTvSendVoiceVerificationCode'", TextView.class);
        target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_fragment_send_the_verification_countdown, "field 'mTvCountdown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendTheVerificationCodeFragment target = this.target;
        // A second call is rejected because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same nine fields the constructor assigned.
        target.mLlSendTheVerificationCodeBack = null;
        target.mTvContactCustomerService = null;
        target.mVerificationView = null;
        target.mTvFinish = null;
        target.mTvSendVerificationCodeTip = null;
        target.mFrameLoading = null;
        target.mTvSendVerificationCode = null;
        target.mTvSendVoiceVerificationCode = null;
        target.mTvCountdown = null;
    }
}
