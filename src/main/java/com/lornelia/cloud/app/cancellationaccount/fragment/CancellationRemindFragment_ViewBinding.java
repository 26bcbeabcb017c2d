/*
 * Connects CancellationRemindFragment to its layout. The constructor finds tv_start_cancel in the
 * given root view, stores it in the fragment's field and attaches a debouncing click listener that
 * calls onViewClicked. unbind undoes both steps.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class CancellationRemindFragment_ViewBinding implements Unbinder {
    private CancellationRemindFragment target;

    private View viewTvStartCancel;

    @UiThread
    public CancellationRemindFragment_ViewBinding(final CancellationRemindFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails on a missing view instead of returning null. Its message names
        // the field and the method that depend on that view.
        view = Utils.findRequiredView(source, R.id.tv_start_cancel, "field 'tvStartCancel' and method 'onViewClicked'");
        target.tvStartCancel = Utils.castView(view, R.id.tv_start_cancel, "field 'tvStartCancel'", TextView.class);
        // Kept so that unbind can detach the click listener from the same view.
        viewTvStartCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CancellationRemindFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartCancel = null;

        viewTvStartCancel.setOnClickListener(null);
        viewTvStartCancel = null;
    }
}
