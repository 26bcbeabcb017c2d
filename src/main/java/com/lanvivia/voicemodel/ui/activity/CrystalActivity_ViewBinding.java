/*
 * Adds CrystalActivity's recharge-button click wiring on top of the bindings made by
 * BaseCryActivity_ViewBinding. The constructor lets the parent bind first, then attaches a
 * debounced listener that calls pay; unbind removes that listener before handing over to the
 * parent's unbind.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class CrystalActivity_ViewBinding extends BaseCryActivity_ViewBinding {
  private CrystalActivity target;

  private View viewRecharge;

  @UiThread
  public CrystalActivity_ViewBinding(CrystalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrystalActivity_ViewBinding(final CrystalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The button has no field, so only its click is bound and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'pay'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    // The parent's unbind runs last, after this class's listener is removed.
    super.unbind();
  }
}
