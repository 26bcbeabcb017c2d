/*
 * Binds six views in NoBalanceDialog's window so that a click on any of them calls
 * target.clicked(v), and unbind() removes those bindings again. By default binding goes through
 * the decor view, so the dialog's content must already be set. Since all six views share one
 * handler, clicked must tell them apart by the id of the view it receives.
 */
package com.lornelia.cloud.wiget.dialog.recharge;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class NoBalanceDialog_ViewBinding implements Unbinder {
  private NoBalanceDialog target;

  private View viewImgClose;

  private View viewAgreement;

  private View viewWxPay;

  private View viewOtherMoney;

  private View viewAliPay;

  private View viewConfirm;

  @UiThread
  public NoBalanceDialog_ViewBinding(NoBalanceDialog target) {
    // Uses the window's decor view as the search root, which holds these ids only once the
    // dialog's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoBalanceDialog_ViewBinding(final NoBalanceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the bound method in the message, so a
    // layout lacking any of the six ids fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'clicked'");
    viewImgClose = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_money, "method 'clicked'");
    viewOtherMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_ali_pay, "method 'clicked'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_wx_pay, "method 'clicked'");
    viewWxPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llt_agreement, "method 'clicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flt_confirm, "method 'clicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing each listener and reference stops the views from holding on
    // to the dialog through the captured target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewOtherMoney.setOnClickListener(null);
    viewOtherMoney = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
