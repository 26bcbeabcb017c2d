/*
 * Binds the follow dialog's five views by id in a view tree and routes taps on the follow text and
 * the dismiss icon to onViewClicked through debouncing listeners. It keeps those two views so
 * unbind can remove their listeners as well as null the dialog's fields; a second unbind throws
 * IllegalStateException.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FollowUserDialog_ViewBinding implements Unbinder {
    private FollowUserDialog target;
    /**
     * Kept only so unbind can detach the click listener set on it; followView serves the same
     * purpose.
     */
    private View dismissView;
    private View followView;

    @UiThread
    public FollowUserDialog_ViewBinding(FollowUserDialog followUserDialog) {
        // Searches the window's decor view, so the dialog's content must already be set when this
        // runs.
        this(followUserDialog, followUserDialog.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowUserDialog followUserDialog = this.target;
        if (followUserDialog != null) {
            this.target = null;
            followUserDialog.ivHead = null;
            followUserDialog.tvName = null;
            followUserDialog.tvDes = null;
            followUserDialog.tvFollow = null;
            followUserDialog.ivDismiss = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the dialog after unbind.
            this.followView.setOnClickListener(null);
            this.followView = null;
            this.dismissView.setOnClickListener(null);
            this.dismissView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public FollowUserDialog_ViewBinding(final FollowUserDialog followUserDialog, View view) {
        this.target = followUserDialog;
        followUserDialog.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        followUserDialog.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        followUserDialog.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tvDes'", TextView.class);
        // The view is looked up once as a plain View and then cast, so the same instance gets both
        // the field and the listener.
        View tvFollowView = Utils.findRequiredView(view, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
        followUserDialog.tvFollow = Utils.castView(tvFollowView, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        this.followView = tvFollowView;
        // DebouncingOnClickListener ignores a click that arrives right after another one, which
        // keeps a double tap from sending two follow requests.
        tvFollowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                followUserDialog.onViewClicked(clicked);
            }
        });
        View ivDismissView = Utils.findRequiredView(view, R.id.iv_dismiss, "field 'ivDismiss' and method 'onViewClicked'");
        followUserDialog.ivDismiss = Utils.castView(ivDismissView, R.id.iv_dismiss, "field 'ivDismiss'", ImageView.class);
        this.dismissView = ivDismissView;
        ivDismissView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                followUserDialog.onViewClicked(clicked);
            }
        });
    }
}
