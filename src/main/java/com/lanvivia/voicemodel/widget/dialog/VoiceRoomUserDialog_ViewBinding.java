/*
 * Fills the rvUser field of a VoiceRoomUserDialog with its RecyclerView and clears the field on
 * unbind; no click listeners are bound.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceRoomUserDialog_ViewBinding implements Unbinder {
  private VoiceRoomUserDialog target;

  @UiThread
  public VoiceRoomUserDialog_ViewBinding(VoiceRoomUserDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRoomUserDialog_ViewBinding(VoiceRoomUserDialog target, View source) {
    this.target = target;

    // Binding fails if rv_user is absent or is not a RecyclerView.
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field on the target be cleared after this.target is nulled.
    VoiceRoomUserDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUser = null;
  }
}
