/*
 * Fills the fragment's three view fields with views found by id in the inflated layout, and clears
 * them again on unbind. Each binding object can be unbound only once.
 */
package com.lornelia.cloud.app.quicklogin.onekeylogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.QuickLoginView;

public class OneKeyLoginFragment_ViewBinding implements Unbinder {
  private OneKeyLoginFragment target;

  @UiThread
  public OneKeyLoginFragment_ViewBinding(OneKeyLoginFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted string
    // names the field in that error.
    target.mEtInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_frag_one_key_login_input_phone_number, "field 'mEtInputPhoneNumber'", EditText.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_frag_one_key_login_send_verification_code, "field 'mTvFinish'", TextView.class);
    target.mQuickLoginView = Utils.findRequiredViewAsType(source, R.id.quick_login_one_key, "field 'mQuickLoginView'", QuickLoginView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKeyLoginFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed views.
    target.mEtInputPhoneNumber = null;
    target.mTvFinish = null;
    target.mQuickLoginView = null;
  }
}
