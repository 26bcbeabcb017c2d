/*
 * Butter Knife view binding for the privilege screen. The constructor finds each item view by id
 * under the given root view and assigns it to the activity's package-private field, and unbind
 * sets those fields back to null. The one-argument constructor uses the window's decor view as the
 * root, so it must run after the activity has set its content view.
 */
package com.lornelia.cloud.app.privilegemanagement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.PrivilegeManagementItemView;

public class PrivilegeManagementActivity_ViewBinding implements Unbinder {
  private PrivilegeManagementActivity target;

  @UiThread
  public PrivilegeManagementActivity_ViewBinding(PrivilegeManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeManagementActivity_ViewBinding(PrivilegeManagementActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a
    // PrivilegeManagementItemView, and the quoted field name goes into that error message.
    target.mItemCamera = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_camera, "field 'mItemCamera'", PrivilegeManagementItemView.class);
    target.mItemMicrophone = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_microphone, "field 'mItemMicrophone'", PrivilegeManagementItemView.class);
    target.mItemStorage = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_storage, "field 'mItemStorage'", PrivilegeManagementItemView.class);
    target.mItemNotification = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_notification, "field 'mItemNotification'", PrivilegeManagementItemView.class);
    target.mItemEquipmentInfo = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_equipment_info, "field 'mItemEquipmentInfo'", PrivilegeManagementItemView.class);
    target.mItemFloating = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_floating, "field 'mItemFloating'", PrivilegeManagementItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeManagementActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemCamera = null;
    target.mItemMicrophone = null;
    target.mItemStorage = null;
    target.mItemNotification = null;
    target.mItemEquipmentInfo = null;
    target.mItemFloating = null;
  }
}
