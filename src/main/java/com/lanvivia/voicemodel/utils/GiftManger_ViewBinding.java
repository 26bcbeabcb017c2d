/*
 * Binds the views of a gift panel layout onto a GiftManger instance and routes its clicks there,
 * using ButterKnife's Unbinder utilities. The constructor finds each required view by id under the
 * given root, casts it and stores it in the target's fields. It also attaches debounced click
 * listeners for send, all-mic and recharge, and all three call the same target.onClick. unbind
 * reverses this and may run only once.
 */
package com.lanvivia.voicemodel.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftManger_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private GiftManger target;

  /**
   * Kept so unbind can detach the click listeners; the recharge view has no field on the target,
   * so its reference here is the only one.
   */
  private View tvSendView;
  private View tvAllMicView;
  private View tvRechargeView;

  @UiThread
  public GiftManger_ViewBinding(final GiftManger target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has the wrong type, so the
    // layout must contain every bound id.
    target.mRvGiftUser = Utils.findRequiredViewAsType(source, R.id.rv_gift_user, "field 'mRvGiftUser'", RecyclerView.class);
    target.mVpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'mVpGift'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    tvSendView = view;
    // Debounced so that a burst of taps does not reach onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mRvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'mRvTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_mic, "field 'mTvAllMic' and method 'onClick'");
    target.mTvAllMic = Utils.castView(view, R.id.tv_all_mic, "field 'mTvAllMic'", TextView.class);
    tvAllMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound here; the target keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftManger target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGiftUser = null;
    target.mVpGift = null;
    target.mTvSend = null;
    target.mTvMoney = null;
    target.mRvTab = null;
    target.mTvAllMic = null;

    // Removing the listeners drops the views' references to the target held by the anonymous
    // listener classes.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvAllMicView.setOnClickListener(null);
    tvAllMicView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
