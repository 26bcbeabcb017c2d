/*
 * Connects FilterExpandFragment to its layout. The constructor looks up four views by id in source
 * and stores them in the fragment's fields, and unbind sets those fields back to null.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and names the field
 * in its message. unbind can run only once, because a second call finds target already null and
 * throws.
 */
package com.lornelia.cloud.app.expandmall.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FilterExpandFragment_ViewBinding implements Unbinder {
  private FilterExpandFragment target;

  @UiThread
  public FilterExpandFragment_ViewBinding(FilterExpandFragment target, View source) {
    this.target = target;

    target.rvExpand = Utils.findRequiredViewAsType(source, R.id.rv_expand, "field 'rvExpand'", RecyclerView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvEmptyContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterExpandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpand = null;
    target.flEmpty = null;
    target.mSmartRefresh = null;
    target.tvEmptyContent = null;
  }
}
