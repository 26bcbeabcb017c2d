/*
 * Assigns DailyCheckAwardDialog's four award views from a root view and clears them again in
 * unbind.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class DailyCheckAwardDialog_ViewBinding implements Unbinder {
  private DailyCheckAwardDialog target;

  @UiThread
  public DailyCheckAwardDialog_ViewBinding(DailyCheckAwardDialog target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyCheckAwardDialog_ViewBinding(DailyCheckAwardDialog target, View source) {
    this.target = target;

    target.mIvAward = Utils.findRequiredViewAsType(source, R.id.iv_award, "field 'mIvAward'", ImageView.class);
    target.mTvAwardA = Utils.findRequiredViewAsType(source, R.id.tv_award_a, "field 'mTvAwardA'", TextView.class);
    target.mTvAwardB = Utils.findRequiredViewAsType(source, R.id.tv_award_b, "field 'mTvAwardB'", TextView.class);
    target.mTvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'mTvAnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyCheckAwardDialog target = this.target;
    // A second unbind throws. Otherwise all four view fields are nulled so the dialog no longer
    // holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAward = null;
    target.mTvAwardA = null;
    target.mTvAwardB = null;
    target.mTvAnd = null;
  }
}
