/*
 * Hooks the unfollow and cancel views of an UnFollowDialog to unFollow and cancel, and detaches
 * them on unbind. Each bound view is kept in a field so that unbind can clear its listener.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class UnFollowDialog_ViewBinding implements Unbinder {
    private UnFollowDialog target;

    private View unFollowView;

    private View cancelView;

    @UiThread
    public UnFollowDialog_ViewBinding(UnFollowDialog target) {
        // Defaults the search root to the dialog's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnFollowDialog_ViewBinding(final UnFollowDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup; if the layout lacks the view, binding fails with a message naming the
        // unFollow method.
        view = Utils.findRequiredView(source, R.id.tv_un_follow, "method 'unFollow'");
        unFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unFollow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A binding can be released once; the first call nulls target, so the next one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        unFollowView.setOnClickListener(null);
        unFollowView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
