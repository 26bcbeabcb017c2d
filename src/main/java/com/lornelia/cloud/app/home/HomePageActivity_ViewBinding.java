/*
 * Binds HomePageActivity's views by id: the constructor looks up the bottom bar, pager, guide
 * layout and guide-next image, and sends clicks on that image to guideNextClicked through a
 * debouncing listener. unbind clears those fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.lornelia.cloud.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.widget.bottomnavigationbar.BottomBar;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  private View viewGuideNext;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // The decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    target.mBottomBarHome = Utils.findRequiredViewAsType(source, R.id.bottom_bar_home, "field 'mBottomBarHome'", BottomBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.homeact_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mHomeGuide = Utils.findRequiredViewAsType(source, R.id.homeact_guide, "field 'mHomeGuide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.homeact_guide_next, "field 'mGuideNext' and method 'guideNextClicked'");
    target.mGuideNext = Utils.castView(view, R.id.homeact_guide_next, "field 'mGuideNext'", ImageView.class);
    // Kept so that unbind can remove the click listener.
    viewGuideNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // Nulling target first makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBarHome = null;
    target.mViewPager = null;
    target.mHomeGuide = null;
    target.mGuideNext = null;

    viewGuideNext.setOnClickListener(null);
    viewGuideNext = null;
  }
}
