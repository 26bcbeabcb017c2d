/*
 * Binds DailyCheckRuleDialog's mTvRule field and sends clicks on btn_close to closeDialog through
 * a DebouncingOnClickListener. unbind clears both and throws if it is called a second time.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class DailyCheckRuleDialog_ViewBinding implements Unbinder {

    private DailyCheckRuleDialog target;

    private View closeView;

    @UiThread
    public DailyCheckRuleDialog_ViewBinding(DailyCheckRuleDialog target) {
        // The dialog's decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyCheckRuleDialog_ViewBinding(final DailyCheckRuleDialog target, View source) {
        this.target = target;

        View view;
        // Throws if tv_rule is missing from the layout or is not a TextView.
        target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        DailyCheckRuleDialog target = this.target;
        // The target is null after a first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvRule = null;

        // Detaching the listener releases its reference to the target dialog.
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
