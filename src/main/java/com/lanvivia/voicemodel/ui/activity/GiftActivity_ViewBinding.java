/*
 * Binds GiftActivity's six annotated view fields from its layout and connects the btn_build_room
 * button to build. Because btn_build_room has no field of its own, the button is held in
 * buildRoomButton only so unbind can remove its listener. The one-argument constructor uses the
 * activity's decor view as the search root; unbind clears the fields and listener and throws if
 * called a second time.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  private View buildRoomButton;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(final GiftActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    target.iv_right_click = Utils.findRequiredViewAsType(source, R.id.iv_right_click, "field 'iv_right_click'", ImageView.class);
    target.rc_gift = Utils.findRequiredViewAsType(source, R.id.rc_gift, "field 'rc_gift'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    View view;
    // findRequiredView throws instead of returning null when the id is missing from source, and
    // the description names the method that needed the view.
    view = Utils.findRequiredView(source, R.id.btn_build_room, "method 'build'");
    buildRoomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.build();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_right_click = null;
    target.iv_right_click = null;
    target.rc_gift = null;
    target.ll_empty = null;

    buildRoomButton.setOnClickListener(null);
    buildRoomButton = null;
  }
}
