/*
 * Connects the delete and cancel views of a MusicDeleteDialog to its selectPic and cancel methods,
 * and undoes that connection on unbind. Each view is looked up as required, so a layout without it
 * fails at bind time with an error naming the method.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MusicDeleteDialog_ViewBinding implements Unbinder {
  private MusicDeleteDialog target;

  private View deleteView;

  private View cancelView;

  @UiThread
  public MusicDeleteDialog_ViewBinding(MusicDeleteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicDeleteDialog_ViewBinding(final MusicDeleteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'selectPic'");
    deleteView = view;
    // ButterKnife's debouncing listener keeps rapid repeated taps from each calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks the binding as spent, so any later call fails here. The
    // listeners are then removed so the views no longer call into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
