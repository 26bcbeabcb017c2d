/*
 * Binds seven views in ToBeVipRechargeDialog's window so that a click on any of them calls
 * target.onClicked(v), and unbind() undoes this. The views are the close image, two payment
 * options, the agreement row, activate-now, open-member and month-payment. Binding through the
 * decor view requires the dialog's content to be set first. Every view shares one handler, so
 * onClicked has to branch on the clicked view's id.
 */
package com.lornelia.cloud.wiget.dialog.recharge;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class ToBeVipRechargeDialog_ViewBinding implements Unbinder {
  private ToBeVipRechargeDialog target;

  private View viewImgClose;

  private View viewAliPay;

  private View viewWxPay;

  private View viewAgreement;

  private View viewActivateNow;

  private View viewOpenMember;

  private View viewMonthPayment;

  @UiThread
  public ToBeVipRechargeDialog_ViewBinding(ToBeVipRechargeDialog target) {
    // Searches the window's decor view, which contains these ids only after the dialog has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToBeVipRechargeDialog_ViewBinding(final ToBeVipRechargeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout lacking any of the
    // seven views fails here, and the binding is never completed.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClicked'");
    viewImgClose = view;
    // The debouncing wrapper lets one click through and then ignores further clicks until the main
    // thread re-enables them, so a rapid double tap on a payment option calls onClicked once.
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
    view = Utils.findRequiredView(source, R.id.llt_wx_pay, "method 'onClicked'");
    viewWxPay = view;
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
    view = Utils.findRequiredView(source, R.id.tv_activate_now, "method 'onClicked'");
    viewActivateNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_open_member, "method 'onClicked'");
    viewOpenMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Bound last; unbind() clears the views in this same order, so adding a view means adding it
    // in both places.
    view = Utils.findRequiredView(source, R.id.rl_month_payment, "method 'onClicked'");
    viewMonthPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Each listener is removed and each reference nulled, so the views
    // stop calling into the dialog and stop holding it through the captured target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewActivateNow.setOnClickListener(null);
    viewActivateNow = null;
    viewOpenMember.setOnClickListener(null);
    viewOpenMember = null;
    viewMonthPayment.setOnClickListener(null);
    viewMonthPayment = null;
  }
}
