/*
 * Connects a MineTabFragment to its inflated layout. The constructor looks up each required child
 * view by resource id, stores fourteen of them in the fragment's fields, and sets click listeners
 * on fourteen views that forward to fragment methods. Views that carry a listener are also kept in
 * this object's own fields. unbind needs them later to detach those listeners after it clears the
 * fragment's fields. The constructor is marked for the UI thread, and unbind works once; a second
 * call throws.
 */
package com.lornelia.cloud.app.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.flexiblelayout.FlexibleLayout;

public class MineTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MineTabFragment target;

  /**
   * Each View field below holds a view that received a click listener. They are read only in
   * unbind, which resets that listener to null.
   */
  private View viewBackground;

  private View viewVipGrade;

  private View viewAdvertising;

  private View viewAvatar;

  private View viewMsgNotification;

  private View viewAttention;

  private View viewFans;

  private View viewCloudBean;

  private View viewCrystal;

  private View viewIntegral;

  private View viewCoupon;

  private View viewFeedback;

  private View viewOnlineService;

  private View viewSetting;

  @UiThread
  public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", FlexibleLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollView.class);
    // Found as a plain View first so that the same instance can be cast into the fragment's field
    // and also given the listener. The description names both uses, so a failure message points at
    // either one.
    view = Utils.findRequiredView(source, R.id.iv_background, "field 'mIvBackground' and method 'uploadBackground'");
    target.mIvBackground = Utils.castView(view, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    viewBackground = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls uploadBackground once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_grade, "field 'mIvVipGrade' and method 'enterMembershipWeb'");
    target.mIvVipGrade = Utils.castView(view, R.id.iv_vip_grade, "field 'mIvVipGrade'", ImageView.class);
    viewVipGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMembershipWeb();
      }
    });
    target.mTvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgNum'", TextView.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
    target.mTvCrystalNum = Utils.findRequiredViewAsType(source, R.id.tv_crystal_num, "field 'mTvCrystalNum'", TextView.class);
    target.mTvIntegralNum = Utils.findRequiredViewAsType(source, R.id.tv_integral_num, "field 'mTvIntegralNum'", TextView.class);
    target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_advertising, "field 'mIvAdvertising' and method 'advertising'");
    target.mIvAdvertising = Utils.castView(view, R.id.iv_advertising, "field 'mIvAdvertising'", ImageView.class);
    viewAdvertising = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.advertising();
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'enterAccountInfo'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterAccountInfo();
      }
    });
    // From here on, views are bound only for clicks. No fragment field receives them, and the
    // description string names only the method.
    view = Utils.findRequiredView(source, R.id.fl_msg_notification, "method 'enterMessageAct'");
    viewMsgNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMessageAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'enterAttentionAct'");
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterAttentionAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'enterFansAct'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterFansAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud_bean, "method 'enterCloudBeanWeb'");
    viewCloudBean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterCloudBeanWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crystal, "method 'enterCrystalAct'");
    viewCrystal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterCrystalAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'enterIntegralWeb'");
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterIntegralWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'enterCouponWeb'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterCouponWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_feedback, "method 'enterFeedbackAct'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterFeedbackAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_online_service, "method 'enterOnlineServiceAct'");
    viewOnlineService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterOnlineServiceAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting, "method 'enterSettingAct'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSettingAct();
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind is expected to call this version.
   * Otherwise the fragment keeps its view references and the listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing below after this.target is
    // nulled. A null this.target means unbind already ran, and that case throws.
    MineTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view hierarchy be collected while the fragment instance
    // lives on. Fragment code that reads these fields after unbind sees null.
    target.mRefreshLayout = null;
    target.mSvContent = null;
    target.mIvBackground = null;
    target.mIvVipGrade = null;
    target.mTvMsgNum = null;
    target.mTvAttentionNum = null;
    target.mTvFansNum = null;
    target.mTvCloudBeanNum = null;
    target.mTvCrystalNum = null;
    target.mTvIntegralNum = null;
    target.mTvCouponNum = null;
    target.mIvAdvertising = null;
    target.mTvNickname = null;
    target.mIvAvatar = null;

    // Each listener is an inner class that holds the fragment, so resetting it to null breaks the
    // path from the view back to the fragment before the field is cleared. All fourteen fields are
    // set in the constructor, so none is null on the first call.
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewVipGrade.setOnClickListener(null);
    viewVipGrade = null;
    viewAdvertising.setOnClickListener(null);
    viewAdvertising = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewMsgNotification.setOnClickListener(null);
    viewMsgNotification = null;
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewCloudBean.setOnClickListener(null);
    viewCloudBean = null;
    viewCrystal.setOnClickListener(null);
    viewCrystal = null;
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
