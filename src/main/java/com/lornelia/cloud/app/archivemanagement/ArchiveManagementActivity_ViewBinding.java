/*
 * Wires ArchiveManagementActivity to its layout: it fills two RecyclerViews, the action-button row
 * and the empty-list text, and routes clicks on the cancel and delete views to the activity's
 * single onClick. The click views are kept in fields so unbind can detach their listeners as well
 * as null the activity's fields. Binding happens in the constructor, and unbind is allowed once.
 */
package com.lornelia.cloud.app.archivemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class ArchiveManagementActivity_ViewBinding implements Unbinder {
    private ArchiveManagementActivity target;
    /**
     * Held only so unbind can remove the listener; the activity has no field for this view.
     */
    private View cancelView;
    private View deleteView;

    @UiThread
    public ArchiveManagementActivity_ViewBinding(ArchiveManagementActivity archiveManagementActivity) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(archiveManagementActivity, archiveManagementActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ArchiveManagementActivity archiveManagementActivity = this.target;
        if (archiveManagementActivity == null) {
            // Reached on a second unbind, since the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        archiveManagementActivity.archive_management_recyclerview_explain = null;
        archiveManagementActivity.archive_management_recyclerview_list = null;
        archiveManagementActivity.archive_management_ll_action_btn = null;
        archiveManagementActivity.archive_management_tv_no_list_data = null;
        // Detaching the listeners means the views no longer reach the activity through the
        // anonymous listeners, which capture it.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }

    @UiThread
    public ArchiveManagementActivity_ViewBinding(final ArchiveManagementActivity archiveManagementActivity, View view) {
        this.target = archiveManagementActivity;
        archiveManagementActivity.archive_management_recyclerview_explain = Utils.findRequiredViewAsType(view, R.id.archive_management_recyclerview_explain, "field 'archive_management_recyclerview_explain'", RecyclerView.class);
        archiveManagementActivity.archive_management_recyclerview_list = Utils.findRequiredViewAsType(view, R.id.archive_management_recyclerview_list, "field 'archive_management_recyclerview_list'", RecyclerView.class);
        archiveManagementActivity.archive_management_ll_action_btn = Utils.findRequiredViewAsType(view, R.id.archive_management_ll_action_btn, "field 'archive_management_ll_action_btn'", LinearLayout.class);
        archiveManagementActivity.archive_management_tv_no_list_data = Utils.findRequiredViewAsType(view, R.id.archive_management_tv_no_list_data, "field 'archive_management_tv_no_list_data'", TextView.class);
        // findRequiredView throws when the id is absent; the description string names what needed
        // the view in that message.
        View cancelButton = Utils.findRequiredView(view, R.id.archive_management_tv_action_cancel, "method 'onClick'");
        this.cancelView = cancelButton;
        // The debouncing listener ignores a click that comes too soon after one it just handled.
        // Both buttons pass the clicked view, so onClick can tell them apart by id.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                archiveManagementActivity.onClick(v);
            }
        });
        View deleteButton = Utils.findRequiredView(view, R.id.archive_management_tv_action_del, "method 'onClick'");
        this.deleteView = deleteButton;
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                archiveManagementActivity.onClick(v);
            }
        });
    }
}
