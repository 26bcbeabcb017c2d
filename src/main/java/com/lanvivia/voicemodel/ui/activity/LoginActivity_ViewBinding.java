/*
 * Extends the base login binding, which binds the inherited fields, and adds click routing for the
 * friend, recharge and gift buttons. The superclass constructor runs first. unbind detaches these
 * three listeners before handing over to super.unbind, so each layer clears only what it set.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseLoginActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
  private LoginActivity target;

  private View friendButton;

  private View rechargeButton;

  private View giftButton;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    // This layer's own reference, used as the guard against a second unbind.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_friend, "method 'friend'");
    friendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
    rechargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'gift'");
    giftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gift();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    friendButton.setOnClickListener(null);
    friendButton = null;
    rechargeButton.setOnClickListener(null);
    rechargeButton = null;
    giftButton.setOnClickListener(null);
    giftButton = null;

    // Called last so the base binding clears its own fields after this layer's listeners are gone.
    super.unbind();
  }
}
