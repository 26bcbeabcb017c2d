/*
 * Connects MessageFragment's three view fields to views looked up by id in the given root, and
 * clears them again on unbind.
 */
package com.lornelia.cloud.app.messagenew.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_message, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_message, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvHaveNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_hava_no_msg, "field 'mTvHaveNoMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // unbind can run only once; a second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mTvHaveNoMsg = null;
  }
}
