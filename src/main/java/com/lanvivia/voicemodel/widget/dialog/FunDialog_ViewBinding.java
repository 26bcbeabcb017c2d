/*
 * Wires a FunDialog's two clickable views, found by id in the dialog's view tree, to the dialog's
 * onClick, and undoes that wiring once. The one-argument constructor searches the window's decor
 * view, and unbind clears both listeners and may run a single time.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FunDialog_ViewBinding implements Unbinder {
  private FunDialog target;

  private View floatView;
  private View exitView;
  @UiThread
  public FunDialog_ViewBinding(FunDialog target) {
    // Defaults the search root to the decor view, so the dialog's content must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunDialog_ViewBinding(final FunDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_float, "method 'onClick'");
    floatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    floatView.setOnClickListener(null);
    floatView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
