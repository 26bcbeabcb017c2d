/*
 * Binds the eight @BindView fields of PasswordLoginFragment to views in the given root and sets
 * them to null on unbind. Each lookup is required, so an id missing from fragment_password_login,
 * or a view of another type, stops binding with an exception. After unbind, the fragment's uses of
 * these fields meet null.
 */
package com.lornelia.cloud.app.quicklogin.passwordlogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.QuickLoginView;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  private PasswordLoginFragment target;

  @UiThread
  public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
    this.target = target;

    // Looked up as QuickLoginView, so the layout must use that class for this id or binding fails.
    target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_password, "field 'mQuickLoginView'", QuickLoginView.class);
    target.mToggleButtonSwitchPassword = Utils.findRequiredViewAsType(source, R.id.toggle_btn_password, "field 'mToggleButtonSwitchPassword'", ToggleButton.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'mEtPhoneNumber'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'mEtPassword'", EditText.class);
    target.mTvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_fragment_password_login, "field 'mTvLogin'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.frame_password_login_loading, "field 'mLoadingView'", FrameLayout.class);
    target.mArgeementCb = Utils.findRequiredViewAsType(source, R.id.login_argeement_cb, "field 'mArgeementCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // Setting target to null first makes a repeated unbind throw instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuickLoginView = null;
    target.mToggleButtonSwitchPassword = null;
    target.mEtPhoneNumber = null;
    target.mEtPassword = null;
    target.mTvForgetPassword = null;
    target.mTvLogin = null;
    target.mLoadingView = null;
    target.mArgeementCb = null;
  }
}
