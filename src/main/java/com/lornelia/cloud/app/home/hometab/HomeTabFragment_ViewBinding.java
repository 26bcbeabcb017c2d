/*
 * Connects a HomeTabFragment to its inflated layout. The constructor stores sixteen child views in
 * the fragment's fields, sets click listeners on five views that forward to fragment methods, and
 * reads one string resource into the fragment. Three of the clickable views are also fragment
 * fields; the other two are reachable only through this object, which keeps all five so unbind can
 * detach their listeners. unbind clears the view fields and listeners but leaves the loaded string
 * in place, and calling it twice throws.
 */
package com.lornelia.cloud.app.home.hometab;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalong.tablayoutindicator.MagicIndicator;
import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.CustomScrollViewPager;
import com.lornelia.cloud.wiget.view.CustomTwinklingRefreshLayout;
import com.lornelia.cloud.wiget.view.ObserverNestedScrollView;
import com.lornelia.gamestream.core.widget.marquee.MarqueeView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeTabFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null here marks that bindings were already cleared.
   */
  private HomeTabFragment target;

  /**
   * These five fields are read only in unbind, to remove the click listeners set in the
   * constructor.
   */
  private View viewUserImg;

  private View viewFreeExperience;

  private View viewRegisterGuide;

  private View viewRecharge;

  private View viewCloseSuspend;

  @UiThread
  public HomeTabFragment_ViewBinding(final HomeTabFragment target, View source) {
    this.target = target;

    View view;
    // Untyped lookup with no cast, so the field receives the view as a plain View.
    target.mHomeBar = Utils.findRequiredView(source, R.id.home_bar, "field 'mHomeBar'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.homeFrag_RefreshLayout, "field 'mRefreshLayout'", CustomTwinklingRefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.hometab_nestScrollView, "field 'mNestedScrollView'", ObserverNestedScrollView.class);
    target.mBGABanner = Utils.findRequiredViewAsType(source, R.id.homeTab_BGABanner, "field 'mBGABanner'", BGABanner.class);
    target.mTopPortraitLayout = Utils.findRequiredViewAsType(source, R.id.homeTab_top_layout, "field 'mTopPortraitLayout'", RelativeLayout.class);
    // Looked up untyped and cast separately because the same view also gets a listener. The
    // layout's view must be a CircleImageView, or castView throws.
    view = Utils.findRequiredView(source, R.id.iv_hometab_userImg, "field 'mHeadPortrait' and method 'userImgClicked'");
    target.mHeadPortrait = Utils.castView(view, R.id.iv_hometab_userImg, "field 'mHeadPortrait'", CircleImageView.class);
    viewUserImg = view;
    // The debouncing listener drops clicks that follow in quick succession, so a double tap on
    // this image calls userImgClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userImgClicked();
      }
    });
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.minetab_member_icon, "field 'mMemberIcon'", ImageView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.hometab_marquee_fragment, "field 'mMarqueeView'", MarqueeView.class);
    target.mOfenUsedLabel = Utils.findRequiredViewAsType(source, R.id.hometab_oftenuse_label, "field 'mOfenUsedLabel'", TextView.class);
    target.mOftenUseRecycler = Utils.findRequiredViewAsType(source, R.id.hometab_often_use, "field 'mOftenUseRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hometab_free_experience, "field 'mFreeExperience' and method 'freeExperienceClicked'");
    target.mFreeExperience = Utils.castView(view, R.id.hometab_free_experience, "field 'mFreeExperience'", ImageView.class);
    viewFreeExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.freeExperienceClicked();
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.hometab_MagicIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.hometab_ViewPager, "field 'mViewPager'", CustomScrollViewPager.class);
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_hometab_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
    target.mIvHometabSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_hometab_suspend_view, "field 'mIvHometabSuspendView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hometab_register_guide, "field 'mRegisterGuide' and method 'registerGuide'");
    target.mRegisterGuide = Utils.castView(view, R.id.hometab_register_guide, "field 'mRegisterGuide'", ImageView.class);
    viewRegisterGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerGuide();
      }
    });
    // Bound only for its click, with no fragment field. The fragment method is called by its exact
    // declared name, so renaming it there means changing this call too.
    view = Utils.findRequiredView(source, R.id.hometab_recharge, "method 'recharegeClicked'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharegeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'closeSuspend'");
    viewCloseSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSuspend();
      }
    });

    // The string is resolved once, at bind time, through the source view's context. unbind does
    // not clear mChargeStr.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mChargeStr = res.getString(R.string.charge);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the fragment into a local before nulling the field. The clearing below still reaches
    // it, while a second unbind finds null and throws.
    HomeTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeBar = null;
    target.mRefreshLayout = null;
    target.mNestedScrollView = null;
    target.mBGABanner = null;
    target.mTopPortraitLayout = null;
    target.mHeadPortrait = null;
    target.mMemberIcon = null;
    target.mMarqueeView = null;
    target.mOfenUsedLabel = null;
    target.mOftenUseRecycler = null;
    target.mFreeExperience = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mLLSuspendView = null;
    target.mIvHometabSuspendView = null;
    target.mRegisterGuide = null;

    // Resetting each listener removes the inner class that holds the fragment, so these views no
    // longer keep it reachable. The constructor set all five, so none is null on the first call.
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewFreeExperience.setOnClickListener(null);
    viewFreeExperience = null;
    viewRegisterGuide.setOnClickListener(null);
    viewRegisterGuide = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewCloseSuspend.setOnClickListener(null);
    viewCloseSuspend = null;
  }
}
