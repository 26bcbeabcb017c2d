/*
 * Binds ExpandMallActivity's view fields and click handling. The constructor looks up each
 * required view in the source view, casts it to the field's type and routes clicks on six of them
 * to onViewClicked through debouncing listeners. It also keeps its own references to those six
 * views. unbind clears the activity's fields and detaches those listeners, and a second call
 * throws.
 */
package com.lornelia.cloud.app.expandmall;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class ExpandMallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private ExpandMallActivity target;

  /**
   * These references let unbind detach the click listeners after the activity's fields have been
   * nulled.
   */
  private View viewTvReset;

  private View viewTvSearch;

  private View viewTvFilter;

  private View viewTvMyExpand;

  private View viewTvSort;

  private View viewFlSort;

  @UiThread
  public ExpandMallActivity_ViewBinding(ExpandMallActivity target) {
    // Using the decor view as the root lets the lookup search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpandMallActivity_ViewBinding(final ExpandMallActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    target.etExpand = Utils.findRequiredViewAsType(source, R.id.et_expand, "field 'etExpand'", EditText.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    viewTvReset = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vLine and vSort are plain View fields, so no cast is needed.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vSort = Utils.findRequiredView(source, R.id.v_sort, "field 'vSort'");
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_expand, "field 'tvMyExpand' and method 'onViewClicked'");
    target.tvMyExpand = Utils.castView(view, R.id.tv_my_expand, "field 'tvMyExpand'", TextView.class);
    viewTvMyExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    viewTvSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_sort, "field 'flSort' and method 'onViewClicked'");
    target.flSort = Utils.castView(view, R.id.fl_sort, "field 'flSort'", FrameLayout.class);
    viewFlSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandMallActivity target = this.target;
    // Makes a second unbind fail loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views that no longer belong to a live
    // screen.
    target.titleBar = null;
    target.etExpand = null;
    target.tvReset = null;
    target.vLine = null;
    target.vSort = null;
    target.tvSearch = null;
    target.tvFilter = null;
    target.tvMyExpand = null;
    target.tvSort = null;
    target.flContainer = null;
    target.flSort = null;

    // Removing each listener breaks the link from the view back to the activity through target.
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewTvMyExpand.setOnClickListener(null);
    viewTvMyExpand = null;
    viewTvSort.setOnClickListener(null);
    viewTvSort = null;
    viewFlSort.setOnClickListener(null);
    viewFlSort = null;
  }
}
