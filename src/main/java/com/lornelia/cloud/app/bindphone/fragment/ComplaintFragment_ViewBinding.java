/*
 * Binds tv_know of ComplaintFragment to its tvKnow field and to onViewClicked, and undoes both in
 * unbind. castView checks that the found view is a TextView before assigning it. unbind sets the
 * field back to null, which is the case ComplaintFragment's animator guards against.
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

public class ComplaintFragment_ViewBinding implements Unbinder {
    private ComplaintFragment target;

    private View viewKnow;

    @UiThread
    public ComplaintFragment_ViewBinding(final ComplaintFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
        target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
        viewKnow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, since onViewClicked takes no argument.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplaintFragment target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvKnow = null;

        viewKnow.setOnClickListener(null);
        viewKnow = null;
    }
}
