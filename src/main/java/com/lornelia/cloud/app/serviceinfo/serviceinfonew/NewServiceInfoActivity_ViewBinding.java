/*
 * Binds the views of NewServiceInfoActivity's layout to the activity's fields and sends clicks on
 * fourteen of those views to the activity's single onViewClicked(View) handler. The constructor
 * looks up each view by id inside a source view, checks it against the expected widget type, and
 * stores it on the target. Each clickable view is also kept in a private field of this binding so
 * that unbind can later detach its listener. unbind must come after construction and can run only
 * once: it clears every bound field on the activity, removes the click listeners, and then refuses
 * further calls.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.FixSvgaImageView;
import com.lornelia.cloud.wiget.view.CustomRoundAngleImageView;
import com.lornelia.cloud.wiget.view.ScrollTextView;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;
import com.opensource.svgaplayer.SVGAImageView;

public class NewServiceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private NewServiceInfoActivity target;

  /**
   * This field and the other view fields below hold clickable views only so that unbind can remove
   * their listeners; nothing else reads them.
   */
  private View viewChooseArea;

  private View viewAssistant;

  private View viewDiscount;

  private View viewStart;

  private View viewOrder;

  private View viewMore;

  private View viewResetServer;

  private View viewCancelServer;

  private View viewAnnouncement;

  private View viewFriendRelay;

  private View viewShare;

  private View viewBack;

  private View viewContinue;

  private View viewCloseSuspend;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity window;
   * the layout must already be set, or the first required lookup fails.
   */
  @UiThread
  public NewServiceInfoActivity_ViewBinding(NewServiceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up views and wires clicks in one pass. Each lookup is "required", so a missing id, or a
   * view of the wrong widget type, throws at once instead of leaving a null field that would fail
   * later.
   */
  @UiThread
  public NewServiceInfoActivity_ViewBinding(final NewServiceInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw view is needed for the cast, the retained
    // field and the listener.
    View view;
    // The quoted description only feeds the error message that Butter Knife throws when the lookup
    // or the type check fails.
    target.mServiceRv = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'mServiceRv'", RecyclerView.class);
    target.mServiceBg = Utils.findRequiredViewAsType(source, R.id.rl_service_bg, "field 'mServiceBg'", RelativeLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mvGameName = Utils.findRequiredViewAsType(source, R.id.mv_game_name, "field 'mvGameName'", MarqueeView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    // Clickable views are found and cast in two steps, unlike the one-step lookups for
    // display-only fields, because the uncast View must also be kept and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea' and method 'onViewClicked'");
    target.tvChooseArea = Utils.castView(view, R.id.tv_choose_area, "field 'tvChooseArea'", TextView.class);
    viewChooseArea = view;
    // Each anonymous listener captures the final target, so the view holds a reference to the
    // activity until unbind clears the listener. The debouncing base class drops rapid repeat
    // taps, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view goes to the same handler, which has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assistant, "field 'tvAssistant' and method 'onViewClicked'");
    target.tvAssistant = Utils.castView(view, R.id.tv_assistant, "field 'tvAssistant'", TextView.class);
    viewAssistant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount' and method 'onViewClicked'");
    target.tvDiscount = Utils.castView(view, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    viewDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The start label is bound for display only; taps are taken by its fl_start container, bound
    // next.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_start, "field 'flStart' and method 'onViewClicked'");
    target.flStart = Utils.castView(view, R.id.fl_start, "field 'flStart'", FrameLayout.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // As with start, the order label is display-only and its fl_order container takes the click.
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_order, "field 'flOrder' and method 'onViewClicked'");
    target.flOrder = Utils.castView(view, R.id.fl_order, "field 'flOrder'", FrameLayout.class);
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llOrderBottom = Utils.findRequiredViewAsType(source, R.id.ll_order_bottom, "field 'llOrderBottom'", LinearLayout.class);
    target.tvHasOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_has_order_num, "field 'tvHasOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivDefaultBg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'ivDefaultBg'", ImageView.class);
    target.llContinueBottom = Utils.findRequiredViewAsType(source, R.id.ll_continue_bottom, "field 'llContinueBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_server, "field 'tvResetServer' and method 'onViewClicked'");
    target.tvResetServer = Utils.castView(view, R.id.tv_reset_server, "field 'tvResetServer'", TextView.class);
    viewResetServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_server, "field 'tvCancelServer' and method 'onViewClicked'");
    target.tvCancelServer = Utils.castView(view, R.id.tv_cancel_server, "field 'tvCancelServer'", TextView.class);
    viewCancelServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The continue label is bound without a listener; its fl_continue container is wired for
    // clicks further down, without a field on the activity.
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.flAssistant = Utils.findRequiredViewAsType(source, R.id.fl_assistant, "field 'flAssistant'", FrameLayout.class);
    target.rivAssistant = Utils.findRequiredViewAsType(source, R.id.riv_assistant, "field 'rivAssistant'", CustomRoundAngleImageView.class);
    target.ivAnnouncement = Utils.findRequiredViewAsType(source, R.id.iv_announcement, "field 'ivAnnouncement'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_announcement, "field 'tvAnnouncement' and method 'onViewClicked'");
    target.tvAnnouncement = Utils.castView(view, R.id.tv_announcement, "field 'tvAnnouncement'", ScrollTextView.class);
    viewAnnouncement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'llAnnouncement'", LinearLayout.class);
    // This field is typed as SVGAImageView, so a layout that uses any other view class under this
    // id fails the type check.
    target.ivSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_suspend_view, "field 'ivSuspendView'", SVGAImageView.class);
    target.llSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'llSuspendView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_friend_relay, "field 'mIvFriendRelay' and method 'onViewClicked'");
    target.mIvFriendRelay = Utils.castView(view, R.id.iv_friend_relay, "field 'mIvFriendRelay'", FixSvgaImageView.class);
    viewFriendRelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button, fl_continue and iv_close_suspend get listeners but no activity field, so
    // unbind only clears their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_continue, "method 'onViewClicked'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'onViewClicked'");
    viewCloseSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Must run once, on the UI thread, before the activity's views are released. Subclasses that
   * override it have to call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewServiceInfoActivity target = this.target;
    // A second call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first; the local copy is used for the field resets
    // below.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even while the activity
    // object stays alive.
    target.mServiceRv = null;
    target.mServiceBg = null;
    target.mRlBottom = null;
    target.mvGameName = null;
    target.tvGameName = null;
    target.tvChooseArea = null;
    target.tvAssistant = null;
    target.tvDiscount = null;
    target.tvStart = null;
    target.flStart = null;
    target.llBottom = null;
    target.tvOrder = null;
    target.flOrder = null;
    target.llOrderBottom = null;
    target.tvHasOrderNum = null;
    target.ivMore = null;
    target.ivDefaultBg = null;
    target.llContinueBottom = null;
    target.tvResetServer = null;
    target.tvCancelServer = null;
    target.tvContinue = null;
    target.flAssistant = null;
    target.rivAssistant = null;
    target.ivAnnouncement = null;
    target.tvAnnouncement = null;
    target.llAnnouncement = null;
    target.ivSuspendView = null;
    target.llSuspendView = null;
    target.mIvFriendRelay = null;
    target.mIvShare = null;

    // Removing the listeners breaks the link from each view back to the activity that the
    // anonymous listeners captured. Every listener field is set in the constructor, so none of
    // them is null here on the first call.
    viewChooseArea.setOnClickListener(null);
    viewChooseArea = null;
    viewAssistant.setOnClickListener(null);
    viewAssistant = null;
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewResetServer.setOnClickListener(null);
    viewResetServer = null;
    viewCancelServer.setOnClickListener(null);
    viewCancelServer = null;
    viewAnnouncement.setOnClickListener(null);
    viewAnnouncement = null;
    viewFriendRelay.setOnClickListener(null);
    viewFriendRelay = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewCloseSuspend.setOnClickListener(null);
    viewCloseSuspend = null;
  }
}
