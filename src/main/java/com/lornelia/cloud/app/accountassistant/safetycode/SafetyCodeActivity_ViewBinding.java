/*
 * Connects SafetyCodeActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that in unbind. Each view is looked up by id in a source view, then cast to the
 * field's type. Views that have click handlers are kept in fields so unbind can detach their
 * listeners. unbind must run at most once, because a second call fails.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class SafetyCodeActivity_ViewBinding implements Unbinder {
    private SafetyCodeActivity target;

    /**
     * Views holding click listeners, kept only so unbind can remove them.
     */
    private View view2131363700;
    private View view2131363707;
    private View view2131363709;
    private View view2131363704;

    @UiThread
    public SafetyCodeActivity_ViewBinding(SafetyCodeActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SafetyCodeActivity_ViewBinding(final SafetyCodeActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if a view with that id is missing from the layout, so
        // every id listed here must exist in activity_safetycode.
        target.mGreenBg = Utils.findRequiredView(source, R.id.safetyAct_id_bottom_green_bg, "field 'mGreenBg'");
        target.mWhiteBg = Utils.findRequiredView(source, R.id.safetyAct_id_bottom_white_bg, "field 'mWhiteBg'");
        target.mInputLayout = Utils.findRequiredView(source, R.id.safetyAct_id_input_layout, "field 'mInputLayout'");
        target.mProtectLayout = Utils.findRequiredView(source, R.id.safetyAct_id_protect_layout, "field 'mProtectLayout'");
        target.mOldSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_old_secrect, "field 'mOldSecrect'", EditText.class);
        target.mSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_secrect, "field 'mSecrect'", EditText.class);
        target.mConfirmSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_confirm_secrect, "field 'mConfirmSecrect'", EditText.class);
        view = Utils.findRequiredView(source, R.id.safetyAct_id_setbtn, "field 'mSetbtn' and method 'setBtnClicked'");
        target.mSetbtn = Utils.castView(view, R.id.safetyAct_id_setbtn, "field 'mSetbtn'", TextView.class);
        view2131363707 = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so
        // quick repeat taps do not trigger setBtnClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.safetyAct_id_switch_state, "field 'mSwitchState' and method 'switchStateClicked'");
        target.mSwitchState = Utils.castView(view, R.id.safetyAct_id_switch_state, "field 'mSwitchState'", CheckBox.class);
        view2131363709 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchStateClicked();
            }
        });
        target.mResetText = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_reset_safetycode_text, "field 'mResetText'", TextView.class);
        target.mSurplusTime = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_surplus_time, "field 'mSurplusTime'", TextView.class);
        target.mPwdToggle = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_pwd_toggle, "field 'mPwdToggle'", ToggleButton.class);
        // These two views are bound only for their click handlers and have no matching field in
        // the activity.
        view = Utils.findRequiredView(source, R.id.safetyAct_id_modify_safetycode, "method 'modifyCodeClicked'");
        view2131363700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyCodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.safetyAct_id_reset_safetycode, "method 'resetCodeClicked'");
        view2131363704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetCodeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SafetyCodeActivity target = this.target;
        // The target is cleared first, so any later call to unbind throws this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGreenBg = null;
        target.mWhiteBg = null;
        target.mInputLayout = null;
        target.mProtectLayout = null;
        target.mOldSecrect = null;
        target.mSecrect = null;
        target.mConfirmSecrect = null;
        target.mSetbtn = null;
        target.mSwitchState = null;
        target.mResetText = null;
        target.mSurplusTime = null;
        target.mPwdToggle = null;

        // Listeners are removed so the views no longer hold references to the activity after
        // unbinding.
        view2131363707.setOnClickListener(null);
        view2131363707 = null;
        view2131363709.setOnClickListener(null);
        view2131363709 = null;
        view2131363700.setOnClickListener(null);
        view2131363700 = null;
        view2131363704.setOnClickListener(null);
        view2131363704 = null;
    }
}
