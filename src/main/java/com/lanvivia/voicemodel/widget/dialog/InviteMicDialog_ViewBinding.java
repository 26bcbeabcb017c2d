/*
 * Fills InviteMicDialog's root field with the view whose id is root, found under the given source
 * view, and clears that field again on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class InviteMicDialog_ViewBinding implements Unbinder {
  private InviteMicDialog target;

  @UiThread
  public InviteMicDialog_ViewBinding(InviteMicDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteMicDialog_ViewBinding(InviteMicDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteMicDialog target = this.target;
    // Throws on a repeated call; the local copy lets the field be cleared before the target's view
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
