/*
 * Connects the annotated fields and click handlers of VKeyboardActivity to its layout. The
 * constructor looks up each view by id, stores it in the matching field and routes clicks to the
 * handler methods. unbind later clears those fields and detaches the listeners. The clickable
 * views are also kept here because unbind needs them after the fields are gone.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public class VKeyboardActivity_ViewBinding implements Unbinder {
  private VKeyboardActivity target;

  private View viewKeyboardBg;

  private View viewFullScreenCheck;

  private View viewAddKeyboard;

  @UiThread
  public VKeyboardActivity_ViewBinding(VKeyboardActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VKeyboardActivity_ViewBinding(final VKeyboardActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_keyboard_bg, "field 'mKeyboardBg' and method 'onVkeyboardBgClicked'");
    target.mKeyboardBg = Utils.castView(view, R.id.vkeyboardAct_id_keyboard_bg, "field 'mKeyboardBg'", SimpleItemView.class);
    viewKeyboardBg = view;
    // The debouncing listener drops a click that follows another too quickly, so the handler runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVkeyboardBgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_full_screen_check, "field 'mFullScreenChecked' and method 'onFullScreenCheckClicked'");
    target.mFullScreenChecked = Utils.castView(view, R.id.vkeyboardAct_id_full_screen_check, "field 'mFullScreenChecked'", CheckBox.class);
    viewFullScreenCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenCheckClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_add_keyboard, "method 'addKeyboardCliked'");
    viewAddKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addKeyboardCliked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VKeyboardActivity target = this.target;
    // A second unbind fails here instead of touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardBg = null;
    target.mFullScreenChecked = null;
    target.mRecyclerView = null;

    viewKeyboardBg.setOnClickListener(null);
    viewKeyboardBg = null;
    viewFullScreenCheck.setOnClickListener(null);
    viewFullScreenCheck = null;
    viewAddKeyboard.setOnClickListener(null);
    viewAddKeyboard = null;
  }
}
