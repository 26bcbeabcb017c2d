/*
 * Binds TestActivity's views and click handlers in the ButterKnife style. The constructor fills
 * the activity's image and text fields and attaches debounced listeners to two buttons. unbind
 * reverses this once, clearing the fields and the listeners.
 */
package com.lornelia.cloud.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View test1Button;

  private View test2Button;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View sourceView) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mIvTest = Utils.findRequiredViewAsType(sourceView, R.id.iv_test, "field 'mIvTest'", ImageView.class);
    target.mEtNotifyCount = Utils.findRequiredViewAsType(sourceView, R.id.et_notify_count, "field 'mEtNotifyCount'", EditText.class);
    view = Utils.findRequiredView(sourceView, R.id.btn_test1, "method 'test'");
    test1Button = view;
    // The debouncing listener drops rapid repeat clicks, so test runs at most once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.test();
      }
    });
    view = Utils.findRequiredView(sourceView, R.id.btn_test2, "method 'test2'");
    test2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.test2(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTest = null;
    target.mEtNotifyCount = null;

    // Listeners are removed so the buttons no longer hold references back to the activity.
    test1Button.setOnClickListener(null);
    test1Button = null;
    test2Button.setOnClickListener(null);
    test2Button = null;
  }
}
