package com.lornelia.cloud.wiget.dialog.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

/** ButterKnife binding for NoBalanceDialog (a Kotlin class: no annotation processor writes it). */
public final class NoBalanceDialog_ViewBinding implements Unbinder {

  public NoBalanceDialog_ViewBinding(final NoBalanceDialog target, View source) {
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    };
    for (int id : new int[]{R.id.img_close, R.id.tv_other_money, R.id.llt_ali_pay, R.id.llt_wx_pay, R.id.llt_agreement, R.id.flt_confirm}) {
      Utils.findRequiredView(source, id, "method 'clicked'").setOnClickListener(clicks);
    }
  }

  @Override
  public void unbind() {
  }
}
