/*
 * Connects the activity to its layout: the constructor finds the required views in source (the
 * window's decor view by default), fills the activity's checkbox, empty-view and list fields, and
 * attaches debounced click listeners that call selectionCheckClicked and privacyClicked. unbind
 * undoes all of this once; a second call throws.
 */
package com.lornelia.cloud.app.accountassistant;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class AccountAssistantActivity_ViewBinding implements Unbinder {
  private AccountAssistantActivity target;
  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewSelectionCheck;
  private View viewPrivacy;

  @UiThread
  public AccountAssistantActivity_ViewBinding(AccountAssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAssistantActivity_ViewBinding(AccountAssistantActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.account_assitant_selection_checkBox, "field 'mPrivacyCheck' and method 'selectionCheckClicked'");
    target.mPrivacyCheck = Utils.castView(view, R.id.account_assitant_selection_checkBox, "field 'mPrivacyCheck'", CheckBox.class);
    viewSelectionCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectionCheckClicked();
      }
    });
    target.mNodata = Utils.findRequiredView(source, R.id.account_assistant_id_nodata, "field 'mNodata'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_assistant_id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.account_assistant_id_privacy, "method 'privacyClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAssistantActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyCheck = null;
    target.mNodata = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer hold the activity.
    viewSelectionCheck.setOnClickListener(null);
    viewSelectionCheck = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
