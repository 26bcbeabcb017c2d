/*
 * Binds FollowFragment's two lists, empty-state container and refresh layout by id from the
 * inflated view into the fragment's fields; unbind clears them again and may be called only once.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  @UiThread
  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so a layout that drops any of these ids fails at bind time.
    target.rc_follow = Utils.findRequiredViewAsType(source, R.id.rc_follow, "field 'rc_follow'", RecyclerView.class);
    target.rc_empty = Utils.findRequiredViewAsType(source, R.id.rc_empty, "field 'rc_empty'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.smart_follow = Utils.findRequiredViewAsType(source, R.id.smart_follow, "field 'smart_follow'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.rc_follow = null;
    target.rc_empty = null;
    target.ll_empty = null;
    target.smart_follow = null;
  }
}
