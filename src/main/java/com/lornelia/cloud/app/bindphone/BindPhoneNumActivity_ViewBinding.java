/*
 * Binds BindPhoneNumActivity's six view fields and routes clicks on the get-code and OK views to
 * getVerifyCodeClicked and okBtnClicked. Each of those two views is looked up once, cast into its
 * field and given a debouncing listener. They are kept here so unbind can detach the listeners.
 * Unbind clears the activity's fields and may run only once.
 */
package com.lornelia.cloud.app.bindphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class BindPhoneNumActivity_ViewBinding implements Unbinder {
    private BindPhoneNumActivity target;
    private View getVerifyCodeView;
    private View okButtonView;

    @UiThread
    public BindPhoneNumActivity_ViewBinding(BindPhoneNumActivity bindPhoneNumActivity) {
        // Binds against the window's decor view, so the content view must already be set.
        this(bindPhoneNumActivity, bindPhoneNumActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BindPhoneNumActivity bindPhoneNumActivity = this.target;
        if (bindPhoneNumActivity == null) {
            // A second unbind finds target null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bindPhoneNumActivity.mTitleBar = null;
        bindPhoneNumActivity.mTargetView = null;
        bindPhoneNumActivity.mEditPhoneNum = null;
        bindPhoneNumActivity.mGetVerifyCode = null;
        bindPhoneNumActivity.mEditVerifyCode = null;
        bindPhoneNumActivity.mBtnOk = null;
        // Removing the listeners drops the references to the activity that the anonymous listeners
        // capture.
        this.getVerifyCodeView.setOnClickListener(null);
        this.getVerifyCodeView = null;
        this.okButtonView.setOnClickListener(null);
        this.okButtonView = null;
    }

    @UiThread
    public BindPhoneNumActivity_ViewBinding(final BindPhoneNumActivity bindPhoneNumActivity, View view) {
        this.target = bindPhoneNumActivity;
        bindPhoneNumActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        bindPhoneNumActivity.mTargetView = Utils.findRequiredViewAsType(view, R.id.bindphoneact_targetview, "field 'mTargetView'", ViewGroup.class);
        bindPhoneNumActivity.mEditPhoneNum = Utils.findRequiredViewAsType(view, R.id.bindPhoneAct_phoneNum, "field 'mEditPhoneNum'", EditText.class);
        // One lookup serves both the field and the click method; if the id is missing, the
        // description string lists both in the error.
        View verifyCodeButton = Utils.findRequiredView(view, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCode' and method 'getVerifyCodeClicked'");
        // castView throws if the found view is not a TextView.
        bindPhoneNumActivity.mGetVerifyCode = Utils.castView(verifyCodeButton, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCode'", TextView.class);
        this.getVerifyCodeView = verifyCodeButton;
        // DebouncingOnClickListener ignores a click that follows an accepted one too closely, on
        // top of the activity's own ClickThrottle check.
        verifyCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                bindPhoneNumActivity.getVerifyCodeClicked();
            }
        });
        bindPhoneNumActivity.mEditVerifyCode = Utils.findRequiredViewAsType(view, R.id.bindPhoneAct_verifyCode, "field 'mEditVerifyCode'", EditText.class);
        View okButton = Utils.findRequiredView(view, R.id.bindPhoneAct_OkBtn, "field 'mBtnOk' and method 'okBtnClicked'");
        bindPhoneNumActivity.mBtnOk = Utils.castView(okButton, R.id.bindPhoneAct_OkBtn, "field 'mBtnOk'", Button.class);
        this.okButtonView = okButton;
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                bindPhoneNumActivity.okBtnClicked();
            }
        });
    }
}
