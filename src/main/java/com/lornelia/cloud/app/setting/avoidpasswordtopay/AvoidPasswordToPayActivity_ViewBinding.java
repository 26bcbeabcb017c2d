/*
 * Butter Knife binding for the Alipay screen: it looks up the checkbox and click view, stores them
 * in the activity's fields and forwards debounced clicks on v_click to onViewClicked, undoing all
 * of this in unbind.
 */
package com.lornelia.cloud.app.setting.avoidpasswordtopay;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class AvoidPasswordToPayActivity_ViewBinding implements Unbinder {
  private AvoidPasswordToPayActivity target;

  private View clickView;

  @UiThread
  public AvoidPasswordToPayActivity_ViewBinding(AvoidPasswordToPayActivity target) {
    // Without an explicit root view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvoidPasswordToPayActivity_ViewBinding(final AvoidPasswordToPayActivity target,
      View source) {
    this.target = target;

    View view;
    target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_ali_pay, "field 'cbAliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.v_click, "field 'vClick' and method 'onViewClicked'");
    target.vClick = view;
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AvoidPasswordToPayActivity target = this.target;
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAliPay = null;
    target.vClick = null;

    // Removing the listener drops the click handler, which holds a reference to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
