/*
 * Fills MoneyDialog's two recycler views, balance text and banner image from the given source
 * view, and sends debounced taps on the pay button to pay. unbind nulls those fields, detaches the
 * button listener and can run only once. MoneyDialog calls unbind on dismiss and binds again in
 * show.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MoneyDialog_ViewBinding implements Unbinder {
  private MoneyDialog target;

  private View payView;

  @UiThread
  public MoneyDialog_ViewBinding(MoneyDialog target) {
    // The default root is the decor view, which is what ButterKnife.bind(this) in show searches
    // after a dismiss.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyDialog_ViewBinding(final MoneyDialog target, View source) {
    this.target = target;

    View view;
    target.rc_recharge = Utils.findRequiredViewAsType(source, R.id.rc_recharge, "field 'rc_recharge'", RecyclerView.class);
    target.rc_pay = Utils.findRequiredViewAsType(source, R.id.rc_pay, "field 'rc_pay'", RecyclerView.class);
    target.tv_crystal_balance = Utils.findRequiredViewAsType(source, R.id.tv_crystal_balance, "field 'tv_crystal_balance'", TextView.class);
    target.iv_advert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'iv_advert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyDialog target = this.target;
    // Throws if the bindings were already cleared; MoneyDialog catches this in dismiss.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_recharge = null;
    target.rc_pay = null;
    target.tv_crystal_balance = null;
    target.iv_advert = null;

    // Only the button listener needs removing; the other fields just drop their references.
    payView.setOnClickListener(null);
    payView = null;
  }
}
