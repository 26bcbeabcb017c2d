/*
 * Binds the progress area of the update dialog and sends taps on its download-now view to the
 * dialog's downloadNow method. The constructor fills three dialog fields by id and keeps the
 * clickable view so unbind can later remove the listener. unbind clears the dialog's fields and
 * that listener and throws if called a second time.
 */
package com.lornelia.cloud.app.home.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class X86apkUpdateDialog_ViewBinding implements Unbinder {
  private X86apkUpdateDialog target;

  private View viewDownloadNow;

  @UiThread
  public X86apkUpdateDialog_ViewBinding(X86apkUpdateDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X86apkUpdateDialog_ViewBinding(final X86apkUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
    target.mPbSchedule = Utils.findRequiredViewAsType(source, R.id.pb_schedule, "field 'mPbSchedule'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    // This view has a listener but no field on the dialog; the private field below is the only
    // handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.tv_download_now, "method 'downloadNow'");
    viewDownloadNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through to downloadNow.
        target.downloadNow(v);
      }
    });
  }

  @Override
  public void unbind() {
    X86apkUpdateDialog target = this.target;
    // target is null only after a previous unbind, so repeated unbinding fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlProgress = null;
    target.mPbSchedule = null;
    target.mTvProgress = null;

    viewDownloadNow.setOnClickListener(null);
    viewDownloadNow = null;
  }
}
