/*
 * Binds FansFragment's views for ButterKnife. The constructor looks up the list, the refresh
 * layout and the empty-state container in the inflated source view, writes them into the
 * fragment's fields, and wires the build-room button to buildRoom. unbind may run only once, after
 * construction; it nulls those fields and detaches the click listener.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FansFragment_ViewBinding implements Unbinder {
  private FansFragment target;
  private View btnBuildRoomView;

  @UiThread
  public FansFragment_ViewBinding(final FansFragment target, View source) {
    this.target = target;

    target.rc_fans = Utils.findRequiredViewAsType(source, R.id.rc_fans, "field 'rc_fans'", RecyclerView.class);
    target.smart_fans = Utils.findRequiredViewAsType(source, R.id.smart_fans, "field 'smart_fans'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_build_room, "method 'buildRoom'");
    // The button is kept in a field because unbind needs it to remove the listener after the
    // fragment's own references are cleared.
    btnBuildRoomView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls buildRoom
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buildRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansFragment target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_fans = null;
    target.smart_fans = null;
    target.ll_empty = null;

    btnBuildRoomView.setOnClickListener(null);
    btnBuildRoomView = null;
  }
}
