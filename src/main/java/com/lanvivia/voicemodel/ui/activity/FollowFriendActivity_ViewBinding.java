/*
 * Connects FollowFriendActivity's annotated fields to views found in its layout and sends clicks
 * on the two tab labels to followTab and fansTab. The one-argument constructor searches the
 * activity's decor view. unbind clears every field and listener and can run only once, since a
 * second call finds target null and throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FollowFriendActivity_ViewBinding implements Unbinder {
  private FollowFriendActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View followTabView;

  private View fansTabView;

  @UiThread
  public FollowFriendActivity_ViewBinding(FollowFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowFriendActivity_ViewBinding(FollowFriendActivity target, View source) {
    this.target = target;

    target.vp_follow = Utils.findRequiredViewAsType(source, R.id.vp_follow, "field 'vp_follow'", ViewPager.class);
    View view;
    // The same view fills the tv_follow field and carries the click handler, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'followTab'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    followTabView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its reset is posted back
    // to the main thread, so a fast double tap calls followTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "field 'tv_friend' and method 'fansTab'");
    target.tv_friend = Utils.castView(view, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    fansTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fansTab();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFriendActivity target = this.target;
    // Copying target into a local before nulling the field lets the rest of the method still clear
    // the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_follow = null;
    target.tv_follow = null;
    target.tv_friend = null;
    target.tv_title = null;
    target.iv_back = null;
    target.tv_right_click = null;

    // Removing the listeners drops their hold on the activity along with the view references.
    followTabView.setOnClickListener(null);
    followTabView = null;
    fansTabView.setOnClickListener(null);
    fansTabView = null;
  }
}
