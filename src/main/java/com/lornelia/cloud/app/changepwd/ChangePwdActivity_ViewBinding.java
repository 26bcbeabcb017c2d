/*
 * Connects ChangePwdActivity's annotated fields and click handlers to the inflated layout, and
 * undoes that in unbind. The constructor looks up each view by id, fails if one is missing or of
 * the wrong type, and stores it on the activity. It also wires the code and OK buttons to
 * getVerifyCodeClicked and okBtnClicked through debouncing listeners. The two clickable views are
 * kept here so that unbind can detach their listeners after clearing the activity's fields.
 */
package com.lornelia.cloud.app.changepwd;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.PwdToggle;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View viewGetVerifyCode;

  private View viewOkBtn;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws with the quoted description if the id is absent or the view has another
    // type, so a layout mismatch shows up at bind time rather than as a later null.
    target.mTargetView = Utils.findRequiredViewAsType(source, R.id.changePwdAct_target_view, "field 'mTargetView'", LinearLayout.class);
    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.changePwdAct_phoneNum, "field 'mEditPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changePwdAct_getVerifyCode, "field 'mGetVerifyCode' and method 'getVerifyCodeClicked'");
    target.mGetVerifyCode = Utils.castView(view, R.id.changePwdAct_getVerifyCode, "field 'mGetVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCodeClicked();
      }
    });
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.changePwdAct_verifyCode, "field 'mEditVerifyCode'", EditText.class);
    target.mToggleNewPwd = Utils.findRequiredViewAsType(source, R.id.changePwdAct_newPsw, "field 'mToggleNewPwd'", PwdToggle.class);
    target.mToggleNewPwdRepeat = Utils.findRequiredViewAsType(source, R.id.changePwdAct_newPsw_repeat, "field 'mToggleNewPwdRepeat'", PwdToggle.class);
    // The OK button has no field on the activity, so it is only found, not cast, and kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.changePwdAct_OkBtn, "method 'okBtnClicked'");
    viewOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind throws here instead of failing on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTargetView = null;
    target.mEditPhoneNum = null;
    target.mGetVerifyCode = null;
    target.mEditVerifyCode = null;
    target.mToggleNewPwd = null;
    target.mToggleNewPwdRepeat = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
  }
}
