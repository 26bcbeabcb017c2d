/*
 * Connects the four view fields of MessageItemAdapter.TextViewHolder to views in the text-only row
 * layout, found by id. unbind sets them back to null. A missing or wrongly typed view makes
 * ButterKnife throw with the quoted field name, and a second unbind throws IllegalStateException.
 */
package com.lornelia.cloud.wiget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class MessageItemAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private MessageItemAdapter.TextViewHolder target;

  @UiThread
  public MessageItemAdapter$TextViewHolder_ViewBinding(MessageItemAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // These ids end in an underscore and belong to the layout inflated for text rows. The
    // mixed-row binding looks up the same names without the underscore.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.message_item_layout_, "field 'mLayout'", LinearLayout.class);
    target.messageTime_ = Utils.findRequiredViewAsType(source, R.id.message_time_, "field 'messageTime_'", TextView.class);
    target.messageTitle_ = Utils.findRequiredViewAsType(source, R.id.message_title_, "field 'messageTitle_'", TextView.class);
    target.messageContent_ = Utils.findRequiredViewAsType(source, R.id.message_content_, "field 'messageContent_'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.messageTime_ = null;
    target.messageTitle_ = null;
    target.messageContent_ = null;
  }
}
