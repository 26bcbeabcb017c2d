/*
 * Binds the activity's annotated fields and click methods. The constructor looks up each required
 * view in source, casts it and assigns it to the matching field. The row and the float item get
 * debouncing listeners that call setQueueAssist and setFloatPermission. unbind reverses all of
 * this by clearing the fields and listeners, and it may run only once.
 */
package com.lornelia.cloud.app.ququeassist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public class QueueAssistActivity_ViewBinding implements Unbinder {
  private QueueAssistActivity target;

  private View queueAssistView;
  private View floatView;

  @UiThread
  public QueueAssistActivity_ViewBinding(QueueAssistActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueueAssistActivity_ViewBinding(final QueueAssistActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description, naming both the field and the method, when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_auxiliary_queue, "field 'mLLQueueAssist' and method 'setQueueAssist'");
    target.mLLQueueAssist = Utils.castView(view, R.id.ll_auxiliary_queue, "field 'mLLQueueAssist'", LinearLayout.class);
    // Kept only so that unbind can detach this listener later.
    queueAssistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setQueueAssist();
      }
    });
    target.mIvQueueAssist = Utils.findRequiredViewAsType(source, R.id.iv_auxiliary_queue, "field 'mIvQueueAssist'", ImageView.class);
    target.mJtvQueueAssistTip = Utils.findRequiredViewAsType(source, R.id.jtv_queue_assist_tip, "field 'mJtvQueueAssistTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.siv_float, "field 'mSivFloat' and method 'setFloatPermission'");
    target.mSivFloat = Utils.castView(view, R.id.siv_float, "field 'mSivFloat'", SimpleItemView.class);
    floatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFloatPermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueAssistActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLQueueAssist = null;
    target.mIvQueueAssist = null;
    target.mJtvQueueAssistTip = null;
    target.mSivFloat = null;

    // Removing the listeners drops their anonymous classes' references to the activity.
    queueAssistView.setOnClickListener(null);
    queueAssistView = null;
    floatView.setOnClickListener(null);
    floatView = null;
  }
}
