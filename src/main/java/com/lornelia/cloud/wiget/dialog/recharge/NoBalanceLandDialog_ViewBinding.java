/*
 * Binds six views in NoBalanceLandDialog's window so that a click on any of them calls
 * target.onClicked(v), and unbind() releases those bindings. It covers the same payment, agreement
 * and other-amount views as the non-land binding, but adds tv_next_time and llt_confirm and has no
 * close image. onClicked receives the clicked view and must branch on its id.
 */
package com.lornelia.cloud.wiget.dialog.recharge;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class NoBalanceLandDialog_ViewBinding implements Unbinder {
  private NoBalanceLandDialog target;

  private View viewWxPay;

  private View viewAliPay;

  private View viewAgreement;

  private View viewNextTime;

  private View viewConfirm;

  private View viewOtherMoney;

  @UiThread
  public NoBalanceLandDialog_ViewBinding(NoBalanceLandDialog target) {
    // The one-argument form searches the decor view, so it must be called after the dialog's
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoBalanceLandDialog_ViewBinding(final NoBalanceLandDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the layout lacks the id, with "method 'onClicked'" in the
    // message to point at the binding that failed.
    view = Utils.findRequiredView(source, R.id.llt_wx_pay, "method 'onClicked'");
    viewWxPay = view;
    // The debouncing listener ignores a second click that comes in before clicks are re-enabled on
    // the main thread, so a quick double tap reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_ali_pay, "method 'onClicked'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_agreement, "method 'onClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_time, "method 'onClicked'");
    viewNextTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_confirm, "method 'onClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_money, "method 'onClicked'");
    viewOtherMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws. After the first call the target and all six views are released,
    // and the views no longer run any click handler.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewNextTime.setOnClickListener(null);
    viewNextTime = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewOtherMoney.setOnClickListener(null);
    viewOtherMoney = null;
  }
}
