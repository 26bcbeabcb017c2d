/*
 * Binds the fragment's RecyclerView field to the view with id testserver_frag_recyclerview in the
 * given layout, and clears it again on unbind.
 */
package com.lornelia.cloud.app.testserver.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class TestServerFragment_ViewBinding implements Unbinder {
  private TestServerFragment target;

  @UiThread
  public TestServerFragment_ViewBinding(TestServerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.testserver_frag_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestServerFragment target = this.target;
    // A second unbind fails fast, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
