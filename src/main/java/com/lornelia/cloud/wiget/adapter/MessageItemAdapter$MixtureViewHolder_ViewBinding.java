/*
 * Connects the five view fields of MessageItemAdapter.MixtureViewHolder to views in the mixed-row
 * layout, found by id. unbind sets those fields back to null. Each lookup is required: if an id is
 * missing or its view has another type, ButterKnife throws, and the message names the quoted
 * field.
 */
package com.lornelia.cloud.wiget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class MessageItemAdapter$MixtureViewHolder_ViewBinding implements Unbinder {
  private MessageItemAdapter.MixtureViewHolder target;

  @UiThread
  public MessageItemAdapter$MixtureViewHolder_ViewBinding(MessageItemAdapter.MixtureViewHolder target,
      View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.message_item_layout, "field 'mLayout'", LinearLayout.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.messageContentImage = Utils.findRequiredViewAsType(source, R.id.message_content_image, "field 'messageContentImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the holder's fields are
    // reset. A second call to unbind therefore hits the null check and throws
    // IllegalStateException instead of clearing twice.
    MessageItemAdapter.MixtureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.messageTime = null;
    target.messageTitle = null;
    target.messageContent = null;
    target.messageContentImage = null;
  }
}
