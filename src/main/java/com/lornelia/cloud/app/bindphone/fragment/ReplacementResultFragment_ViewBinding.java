/*
 * Binds the result fragment's message text view and its acknowledge button by id from the source
 * view. The button's click goes to the fragment's onViewClicked. unbind clears the field and the
 * listener and may run only once.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ReplacementResultFragment_ViewBinding implements Unbinder {
    private ReplacementResultFragment target;

    private View iKnowView;

    @UiThread
    public ReplacementResultFragment_ViewBinding(final ReplacementResultFragment target, View source) {
        this.target = target;

        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'onViewClicked'");
        // The button view is kept here only so unbind can remove its listener; the fragment has no
        // field for it.
        iKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target's handler takes no argument, so the clicked view is not passed.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplacementResultFragment target = this.target;
        // A null target means bindings were already cleared, so a second unbind fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvResult = null;

        iKnowView.setOnClickListener(null);
        iKnowView = null;
    }
}
