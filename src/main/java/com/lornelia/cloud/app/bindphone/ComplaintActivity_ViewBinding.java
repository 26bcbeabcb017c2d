/*
 * Binds ComplaintActivity's title bar, refresh text and refresh layout, and sends clicks on the
 * refresh text to onViewClicked through a debouncing listener. The refresh view is kept so unbind
 * can detach its listener. Unbind clears everything and may run only once.
 */
package com.lornelia.cloud.app.bindphone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class ComplaintActivity_ViewBinding implements Unbinder {
    private ComplaintActivity target;
    private View refreshView;

    @UiThread
    public ComplaintActivity_ViewBinding(ComplaintActivity complaintActivity) {
        // Searches the window's decor view, so the layout must be set first.
        this(complaintActivity, complaintActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ComplaintActivity complaintActivity = this.target;
        if (complaintActivity == null) {
            // Thrown on a second unbind, once target is null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        complaintActivity.titleBar = null;
        complaintActivity.tvRefresh = null;
        complaintActivity.llRefresh = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }

    @UiThread
    public ComplaintActivity_ViewBinding(final ComplaintActivity complaintActivity, View view) {
        this.target = complaintActivity;
        complaintActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
        // One lookup serves both the field and the click handler. It throws if the id is absent,
        // and castView throws if the view is not a TextView.
        View refreshButton = Utils.findRequiredView(view, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
        complaintActivity.tvRefresh = Utils.castView(refreshButton, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        this.refreshView = refreshButton;
        refreshButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                complaintActivity.onViewClicked();
            }
        });
        complaintActivity.llRefresh = Utils.findRequiredViewAsType(view, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    }
}
