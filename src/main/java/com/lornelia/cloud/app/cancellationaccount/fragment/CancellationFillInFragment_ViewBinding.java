/*
 * Wires a CancellationFillInFragment to its layout. It looks up each annotated view by id in the
 * source view, casts it and stores it in the fragment's fields. Eight clickable views get
 * DebouncingOnClickListener instances that all forward to the one onViewClicked, which tells them
 * apart by view id. The binder keeps those eight views itself so unbind can remove their listeners
 * after the fragment's fields are nulled. The constructor must run before any bound field is read,
 * and unbind may run only once.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.CancellationProcessLayout;
import com.lornelia.cloud.wiget.view.DlGeneralInputLayout;

public class CancellationFillInFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is also how a second unbind call is detected.
   */
  private CancellationFillInFragment target;

  /**
   * One field per view that has a click listener. They are kept here, rather than read back from
   * the fragment, because some of them (city, example, kf) have no field in the fragment.
   */
  private View submitView;

  private View choosePhoneView;

  private View chooseComputerView;

  private View chooseWifiView;

  private View chooseNetView;

  private View chooseCityView;

  private View exampleView;

  private View kfView;

  /**
   * Has to run on the UI thread and only after the fragment's layout has been inflated into
   * source. Each required lookup throws if the id is missing or the view has a different type, so
   * a layout change shows up here at bind time.
   */
  @UiThread
  public CancellationFillInFragment_ViewBinding(final CancellationFillInFragment target,
      View source) {
    this.target = target;

    target.cplProgress = Utils.findRequiredViewAsType(source, R.id.cpl_progress, "field 'cplProgress'", CancellationProcessLayout.class);
    View view;
    // The submit view is bound twice: it is stored as the fragment's tvSubmit field and it
    // forwards its clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_submit_application, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit_application, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener drops clicks that come too soon after one it has just handled. This
    // is separate from the ClickThrottle check that the fragment runs for submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dlInputPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_phone_layout, "field 'dlInputPhoneLayout'", DlGeneralInputLayout.class);
    target.dlInputGameLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_game_layout, "field 'dlInputGameLayout'", DlGeneralInputLayout.class);
    target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
    target.tvDd = Utils.findRequiredViewAsType(source, R.id.tv_dd, "field 'tvDd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_phone, "field 'tvChoosePhone' and method 'onViewClicked'");
    target.tvChoosePhone = Utils.castView(view, R.id.tv_choose_phone, "field 'tvChoosePhone'", TextView.class);
    choosePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_computer, "field 'tvChooseComputer' and method 'onViewClicked'");
    target.tvChooseComputer = Utils.castView(view, R.id.tv_choose_computer, "field 'tvChooseComputer'", TextView.class);
    chooseComputerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_wifi, "field 'tvChooseWifi' and method 'onViewClicked'");
    target.tvChooseWifi = Utils.castView(view, R.id.tv_choose_wifi, "field 'tvChooseWifi'", TextView.class);
    chooseWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_net, "field 'tvChooseNet' and method 'onViewClicked'");
    target.tvChooseNet = Utils.castView(view, R.id.tv_choose_net, "field 'tvChooseNet'", TextView.class);
    chooseNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.rlRechargeInfo = Utils.findRequiredViewAsType(source, R.id.rl_recharge_info, "field 'rlRechargeInfo'", RelativeLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.view_line, "field 'vLine'");
    // The city row is used only for its click, so no fragment field is set and the view is kept
    // only in chooseCityView.
    view = Utils.findRequiredView(source, R.id.fl_choose_city, "method 'onViewClicked'");
    chooseCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_example, "method 'onViewClicked'");
    exampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf, "method 'onViewClicked'");
    kfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancellationFillInFragment target = this.target;
    // A second call finds target already null and throws instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cplProgress = null;
    target.tvSubmit = null;
    target.dlInputPhoneLayout = null;
    target.dlInputGameLayout = null;
    target.rvPicture = null;
    target.tvDd = null;
    target.tvChoosePhone = null;
    target.tvChooseComputer = null;
    target.tvChooseWifi = null;
    target.tvChooseNet = null;
    target.tvCity = null;
    target.rlRechargeInfo = null;
    target.vLine = null;

    // Listeners are removed from the stored views so they no longer refer back to the fragment
    // after the fragment's own references are dropped.
    submitView.setOnClickListener(null);
    submitView = null;
    choosePhoneView.setOnClickListener(null);
    choosePhoneView = null;
    chooseComputerView.setOnClickListener(null);
    chooseComputerView = null;
    chooseWifiView.setOnClickListener(null);
    chooseWifiView = null;
    chooseNetView.setOnClickListener(null);
    chooseNetView = null;
    chooseCityView.setOnClickListener(null);
    chooseCityView = null;
    exampleView.setOnClickListener(null);
    exampleView = null;
    kfView.setOnClickListener(null);
    kfView = null;
  }
}
