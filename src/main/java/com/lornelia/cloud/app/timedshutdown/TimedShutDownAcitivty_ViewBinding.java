/*
 * Binds the views of TimedShutDownAcitivty into its fields and routes clicks on tv_ok to sendOk
 * through a debouncing listener. unbind reverses both steps and may run only once.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class TimedShutDownAcitivty_ViewBinding implements Unbinder {
  private TimedShutDownAcitivty target;

  private View sendOkView;

  @UiThread
  public TimedShutDownAcitivty_ViewBinding(TimedShutDownAcitivty target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimedShutDownAcitivty_ViewBinding(final TimedShutDownAcitivty target, View source) {
    this.target = target;

    View view;
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.etTxt = Utils.findRequiredViewAsType(source, R.id.et_txt, "field 'etTxt'", EditText.class);
    target.flCont = Utils.findRequiredViewAsType(source, R.id.fl_cont, "field 'flCont'", FrameLayout.class);
    // The clicked view is kept so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'sendOk'");
    sendOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimedShutDownAcitivty target = this.target;
    // Throws on a second call, because target is cleared during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecycler = null;
    target.etTxt = null;
    target.flCont = null;

    sendOkView.setOnClickListener(null);
    sendOkView = null;
  }
}
