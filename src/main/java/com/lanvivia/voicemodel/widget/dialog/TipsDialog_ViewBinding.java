/*
 * Connects the button of a TipsDialog to its click method through a debouncing listener, and
 * detaches it on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  private View btnView;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target) {
    // Without a source view, the dialog's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsDialog_ViewBinding(final TipsDialog target, View source) {
    this.target = target;

    View view;
    // Required lookup: a layout lacking this view fails binding with an error naming click.
    view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
