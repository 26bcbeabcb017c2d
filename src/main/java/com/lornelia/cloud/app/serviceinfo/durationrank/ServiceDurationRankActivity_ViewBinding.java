/*
 * Connects the views of ServiceDurationRankActivity to its fields and its back-button click, and
 * disconnects them again in unbind. The two-argument constructor looks up each view under the
 * given root and assigns it to the matching activity field. It also keeps the back view so unbind
 * can remove its listener, and unbind then nulls every field it set. A binding can be unbound only
 * once.
 */
package com.lornelia.cloud.app.serviceinfo.durationrank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceDurationRankActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here marks the binding as already cleared.
   */
  private ServiceDurationRankActivity target;

  /**
   * Kept only so unbind can detach the click listener installed on it.
   */
  private View backView;

  @UiThread
  public ServiceDurationRankActivity_ViewBinding(ServiceDurationRankActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDurationRankActivity_ViewBinding(final ServiceDurationRankActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field or method in that error.
    target.ivRankSecond = Utils.findRequiredViewAsType(source, R.id.iv_rank_second, "field 'ivRankSecond'", CircleImageView.class);
    target.tvSecondName = Utils.findRequiredViewAsType(source, R.id.tv_second_name, "field 'tvSecondName'", TextView.class);
    target.tvSecondDuration = Utils.findRequiredViewAsType(source, R.id.tv_second_duration, "field 'tvSecondDuration'", TextView.class);
    target.ivRankFirst = Utils.findRequiredViewAsType(source, R.id.iv_rank_first, "field 'ivRankFirst'", CircleImageView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvFirstDuration = Utils.findRequiredViewAsType(source, R.id.tv_first_duration, "field 'tvFirstDuration'", TextView.class);
    target.ivRankThird = Utils.findRequiredViewAsType(source, R.id.iv_rank_third, "field 'ivRankThird'", CircleImageView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
    target.tvThirdDuration = Utils.findRequiredViewAsType(source, R.id.tv_third_duration, "field 'tvThirdDuration'", TextView.class);
    target.baseRecycler = Utils.findRequiredViewAsType(source, R.id.base_recycler, "field 'baseRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDurationRankActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankSecond = null;
    target.tvSecondName = null;
    target.tvSecondDuration = null;
    target.ivRankFirst = null;
    target.tvFirstName = null;
    target.tvFirstDuration = null;
    target.ivRankThird = null;
    target.tvThirdName = null;
    target.tvThirdDuration = null;
    target.baseRecycler = null;

    // Removing the listener stops the view from holding the anonymous listener and, through it,
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
