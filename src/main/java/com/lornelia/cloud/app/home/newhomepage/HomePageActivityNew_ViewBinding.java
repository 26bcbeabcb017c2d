/*
 * Binds the three views a HomePageActivityNew needs, looked up by id, into its fields and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches any given root view. Each lookup throws if the view is missing
 * or has another type. unbind drops the target reference first, so a second call throws instead of
 * clearing twice.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

public class HomePageActivityNew_ViewBinding implements Unbinder {
    private HomePageActivityNew target;

    @UiThread
    public HomePageActivityNew_ViewBinding(HomePageActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomePageActivityNew_ViewBinding(HomePageActivityNew target, View source) {
        this.target = target;

        target.mBottomBarHome = Utils.findRequiredViewAsType(source, R.id.bottom_bar_home, "field 'mBottomBarHome'", BottomBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.homeact_viewPager, "field 'mViewPager'", ViewPager.class);
        target.mRvGuide = Utils.findRequiredViewAsType(source, R.id.rv_guide, "field 'mRvGuide'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBarHome = null;
        target.mViewPager = null;
        target.mRvGuide = null;
    }
}
