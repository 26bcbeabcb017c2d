/*
 * Binding for FollowHolder: the constructor looks up rvFollow in the inflated follow layout and
 * assigns it, and unbind() clears it.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceTabFragment$FollowHolder_ViewBinding implements Unbinder {
  private VoiceTabFragment.FollowHolder target;

  @UiThread
  public VoiceTabFragment$FollowHolder_ViewBinding(VoiceTabFragment.FollowHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the layout has no required rv_follow view.
    target.rvFollow = Utils.findRequiredViewAsType(source, R.id.rv_follow, "field 'rvFollow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTabFragment.FollowHolder target = this.target;
    // A second unbind() throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFollow = null;
  }
}
