/*
 * Connects CitySelectedDialog's two wheel fields and its commit button to views found under a root
 * view, and undoes this in unbind.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.cloud.R;

public class CitySelectedDialog_ViewBinding implements Unbinder {
  private CitySelectedDialog target;

  private View commitView;

  @UiThread
  public CitySelectedDialog_ViewBinding(CitySelectedDialog target) {
    // Uses the window's decor view as the root, so setContentView must already have run when this
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectedDialog_ViewBinding(final CitySelectedDialog target, View source) {
    this.target = target;

    View view;
    target.mWlProvince = Utils.findRequiredViewAsType(source, R.id.wheel_province, "field 'mWlProvince'", WheelView.class);
    target.mWlCity = Utils.findRequiredViewAsType(source, R.id.wheel_city, "field 'mWlCity'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commitClick'");
    commitView = view;
    // ButterKnife's debouncing listener forwards taps on the commit view to commitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.commitClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectedDialog target = this.target;
    // A second unbind throws. Otherwise the wheel fields and the commit click listener are cleared
    // so the dialog's views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWlProvince = null;
    target.mWlCity = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
