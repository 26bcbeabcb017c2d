/*
 * Binds the four @BindView fields of BindPhoneNumberFragment to their views in the given root and
 * clears them on unbind. Each lookup is required, so an id missing from fragment_input_bind_phone,
 * or a view of another type, stops binding with an exception.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class BindPhoneNumberFragment_ViewBinding implements Unbinder {
  private BindPhoneNumberFragment target;

  @UiThread
  public BindPhoneNumberFragment_ViewBinding(BindPhoneNumberFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_fragment_intput_phone_loading, "field 'mLoadingView'", FrameLayout.class);
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_input_bind_phone_back, "field 'mLlBack'", LinearLayout.class);
    target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_input_bind_phone, "field 'mEtInputPhoneNumber'", EditText.class);
    target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_frag_input_bind_phone_send_verification_code, "field 'mTvSendVerification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumberFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mLlBack = null;
    target.mEtInputPhoneNumber = null;
    target.mTvSendVerification = null;
  }
}
