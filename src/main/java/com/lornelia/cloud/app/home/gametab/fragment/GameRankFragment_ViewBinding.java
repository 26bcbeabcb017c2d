/*
 * Binds GameRankFragment's tab strip (magic_tabs) and pager (vp_fragment) from the inflated view,
 * and clears both fields on unbind.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameRankFragment_ViewBinding implements Unbinder {
  private GameRankFragment target;

  @UiThread
  public GameRankFragment_ViewBinding(GameRankFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.magic_tabs, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRankFragment target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
