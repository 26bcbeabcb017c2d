/*
 * Fills PrivilegeManagementItemView's four view fields from a source view by id and clears them
 * again on unbind. Each required lookup fails with a message naming the field when the id is
 * missing, or when one of the three text fields does not find a TextView. A binding can be unbound
 * only once; a second unbind throws IllegalStateException.
 */
package com.lornelia.cloud.wiget.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class PrivilegeManagementItemView_ViewBinding implements Unbinder {
    private PrivilegeManagementItemView target;

    @UiThread
    public PrivilegeManagementItemView_ViewBinding(PrivilegeManagementItemView target) {
        // Uses the target itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public PrivilegeManagementItemView_ViewBinding(PrivilegeManagementItemView target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_title, "field 'mTitle'", TextView.class);
        target.mIntroduce = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_introduce, "field 'mIntroduce'", TextView.class);
        target.mOpenStatus = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_open_status, "field 'mOpenStatus'", TextView.class);
        target.mLine = Utils.findRequiredView(source, R.id.privilege_management_item_divider, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivilegeManagementItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes any repeat call hit the exception above.
        this.target = null;

        target.mTitle = null;
        target.mIntroduce = null;
        target.mOpenStatus = null;
        target.mLine = null;
    }
}
