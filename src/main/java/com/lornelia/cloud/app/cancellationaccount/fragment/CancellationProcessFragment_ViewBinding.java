/*
 * Binds a CancellationProcessFragment to its layout. It looks up six views by id, stores them in
 * the fragment's fields and gives the top and bottom buttons debounced listeners that call the
 * fragment's onViewClicked. unbind nulls those fields and removes both listeners.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.CancellationProcessLayout;

public class CancellationProcessFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call throw.
   */
  private CancellationProcessFragment target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View aboveView;

  private View bottomView;

  /**
   * Runs on the UI thread against the inflated layout. It throws if any required id is missing or
   * has the wrong view type.
   */
  @UiThread
  public CancellationProcessFragment_ViewBinding(final CancellationProcessFragment target,
      View source) {
    this.target = target;

    target.cplProgress = Utils.findRequiredViewAsType(source, R.id.cpl_progress, "field 'cplProgress'", CancellationProcessLayout.class);
    target.tvProgressContent = Utils.findRequiredViewAsType(source, R.id.tv_progress_content, "field 'tvProgressContent'", TextView.class);
    View view;
    // Both buttons forward to the same onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_above, "field 'tvAbove' and method 'onViewClicked'");
    target.tvAbove = Utils.castView(view, R.id.tv_above, "field 'tvAbove'", TextView.class);
    aboveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_application_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancellationProcessFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cplProgress = null;
    target.tvProgressContent = null;
    target.tvAbove = null;
    target.tvBottom = null;
    target.ivStatus = null;
    target.tvStatus = null;

    // The stored views lose their listeners so the cleared fragment is no longer reachable through
    // them.
    aboveView.setOnClickListener(null);
    aboveView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
