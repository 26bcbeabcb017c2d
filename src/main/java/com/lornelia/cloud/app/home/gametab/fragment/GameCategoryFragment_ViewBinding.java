/*
 * Binds the rv_game RecyclerView into GameCategoryFragment.mRvGame and sets it back to null on
 * unbind; unbinding twice throws IllegalStateException.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class GameCategoryFragment_ViewBinding implements Unbinder {
  private GameCategoryFragment target;

  @UiThread
  public GameCategoryFragment_ViewBinding(GameCategoryFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks rv_game or that view is not a RecyclerView.
    target.mRvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'mRvGame'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGame = null;
  }
}
