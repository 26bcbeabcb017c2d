/*
 * Binding for GameHolder: the constructor looks up rvHot in the inflated hot-games layout and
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

public class VoiceTabFragment$GameHolder_ViewBinding implements Unbinder {
  private VoiceTabFragment.GameHolder target;

  @UiThread
  public VoiceTabFragment$GameHolder_ViewBinding(VoiceTabFragment.GameHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the layout has no required rv_hot view.
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTabFragment.GameHolder target = this.target;
    // A second unbind() throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHot = null;
  }
}
