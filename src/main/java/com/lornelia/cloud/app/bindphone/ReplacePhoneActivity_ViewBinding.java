/*
 * Connects the two option frames of ReplacePhoneActivity to its onViewClicked, and undoes that in
 * unbind. The constructor finds each view under the given root and sets a debouncing click
 * listener that passes the clicked view on, so the activity's switch on view id picks the action.
 * unbind may be called only once.
 */
package com.lornelia.cloud.app.bindphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ReplacePhoneActivity_ViewBinding implements Unbinder {
    private ReplacePhoneActivity target;

    /**
     * Kept only so unbind can remove the listeners again.
     */
    private View viewVerificationCode;
    private View viewNoVerificationCode;

    @UiThread
    public ReplacePhoneActivity_ViewBinding(ReplacePhoneActivity target) {
        // With no root given, the search starts at the activity window's decor view, which
        // contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReplacePhoneActivity_ViewBinding(final ReplacePhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and names onViewClicked in the
        // error message.
        view = Utils.findRequiredView(source, R.id.fl_verification_code, "method 'onViewClicked'");
        viewVerificationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_no_verification_code, "method 'onViewClicked'");
        viewNoVerificationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplacePhoneActivity target = this.target;
        // A second unbind throws. target is cleared before the listeners are, so the activity is
        // no longer referenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewVerificationCode.setOnClickListener(null);
        viewVerificationCode = null;
        viewNoVerificationCode.setOnClickListener(null);
        viewNoVerificationCode = null;
    }
}
