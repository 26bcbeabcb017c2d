/*
 * Binds the home tab fragment's views to its fields and wires five tapped views to separate
 * no-argument handlers on the fragment. The constructor looks up each required view under the
 * given root, checks its type, sets it on the fragment and, for clickable ones, keeps the view in
 * a private field and attaches a debounced listener. unbind nulls the fragment's view fields and
 * removes each listener. Since only the root-taking constructor exists, the caller must supply the
 * fragment's inflated view, and unbind may run only once per binding.
 */
package com.lornelia.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class HomeTabFragmentNew_ViewBinding implements Unbinder {
  private HomeTabFragmentNew target;

  /**
   * Each private View field keeps a tapped view so unbind can detach its listener, including the
   * close-suspend view, which has no field on the fragment.
   */
  private View viewRechargeWithGifts;

  private View viewMessage;

  private View viewSign;

  private View viewSearchBar;

  private View viewCloseSuspend;

  /**
   * source must be the inflated layout holding every bound id; any id that is missing or bound to
   * a view of the wrong type throws during construction.
   */
  @UiThread
  public HomeTabFragmentNew_ViewBinding(final HomeTabFragmentNew target, View source) {
    this.target = target;

    View view;
    // Lookup order follows the fragment's fields and does not affect the result, because each view
    // is found independently under source.
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
    target.mIvSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_suspend_view, "field 'mIvSuspendView'", SVGAImageView.class);
    target.mViewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatusBar'");
    target.mTvHotWord = Utils.findRequiredViewAsType(source, R.id.tv_hot_word, "field 'mTvHotWord'", TextView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    // Id fl_recharge_with_gifts is cast to LinearLayout for mLlGift, so that view must be a
    // LinearLayout in the layout or the cast throws.
    view = Utils.findRequiredView(source, R.id.fl_recharge_with_gifts, "field 'mLlGift' and method 'enterCharge'");
    target.mLlGift = Utils.castView(view, R.id.fl_recharge_with_gifts, "field 'mLlGift'", LinearLayout.class);
    viewRechargeWithGifts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Handlers in this binding take no arguments, so the tapped view is not passed on, unlike
        // a shared onClick(View) handler.
        target.enterCharge();
      }
    });
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift_2, "field 'mTvGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'enterMessageAct'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMessageAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'mIvSign' and method 'sign'");
    target.mIvSign = Utils.castView(view, R.id.iv_sign, "field 'mIvSign'", ImageView.class);
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sign();
      }
    });
    target.mLlSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'mLlSearchBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_search_bar, "field 'mFlSearchBar' and method 'enterSearchAct'");
    target.mFlSearchBar = Utils.castView(view, R.id.fl_search_bar, "field 'mFlSearchBar'", LinearLayout.class);
    viewSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSearchAct();
      }
    });
    target.mTvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgNum'", TextView.class);
    // Only a listener is attached here; the fragment gets no reference to this view.
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'closeSuspend'");
    viewCloseSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSuspend();
      }
    });
  }

  @Override
  public void unbind() {
    HomeTabFragmentNew target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLSuspendView = null;
    target.mIvSuspendView = null;
    target.mViewStatusBar = null;
    target.mTvHotWord = null;
    target.mIvSearch = null;
    target.mLlGift = null;
    target.mTvGift = null;
    target.mIvMessage = null;
    target.mIvSign = null;
    target.mLlSearchBar = null;
    target.mFlSearchBar = null;
    target.mTvMsgNum = null;

    // Listeners are removed through the private view fields, since the fragment's fields have just
    // been nulled and do not include the close-suspend view.
    viewRechargeWithGifts.setOnClickListener(null);
    viewRechargeWithGifts = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewSearchBar.setOnClickListener(null);
    viewSearchBar = null;
    viewCloseSuspend.setOnClickListener(null);
    viewCloseSuspend = null;
  }
}
