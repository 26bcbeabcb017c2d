/*
 * Sets and clears BaseLoginActivity's four view fields. The constructors look up each id in the
 * source view, which defaults to the window's decor view, and unbind nulls the fields and the
 * target.
 */
package com.lanvivia.voicemodel.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
    private BaseLoginActivity target;

    @UiThread
    public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another class; the quoted
        // text names the field in that error.
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassWord'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.btn_change_env = Utils.findRequiredViewAsType(source, R.id.btn_change_env, "field 'btn_change_env'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLoginActivity target = this.target;
        // A second unbind throws because target is cleared just below, so each binding instance
        // can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsername = null;
        target.etPassWord = null;
        target.btnLogin = null;
        target.btn_change_env = null;
    }
}
