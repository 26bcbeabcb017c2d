package com.lornelia.cloud.wiget.dialog.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

/** ButterKnife binding for ToBeVipRechargeDialog (a Kotlin class: no annotation processor writes it). */
public final class ToBeVipRechargeDialog_ViewBinding implements Unbinder {

  public ToBeVipRechargeDialog_ViewBinding(final ToBeVipRechargeDialog target, View source) {
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    };
    for (int id : new int[]{R.id.llt_ali_pay, R.id.llt_wx_pay, R.id.tv_activate_now, R.id.llt_agreement, R.id.fl_open_member, R.id.rl_month_payment, R.id.img_close}) {
      Utils.findRequiredView(source, id, "method 'onClicked'").setOnClickListener(clicks);
    }
  }

  @Override
  public void unbind() {
  }
}
