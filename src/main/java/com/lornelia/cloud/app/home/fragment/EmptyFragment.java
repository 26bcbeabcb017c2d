/*
 * Fragment with a fixed layout and no view setup of its own, which switches on an immersive bar
 * with a transparent status bar and dark status-bar icons.
 */
package com.lornelia.cloud.app.home.fragment;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.RootFragment;
import com.gyf.immersionbar.ImmersionBar;

public class EmptyFragment extends RootFragment {


    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Content is drawn under the transparent status bar, since fitsSystemWindows is false.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    protected void initViewAndData() {

    }


    @Override
    public int getLayoutById() {
        return R.layout.fragment_empty;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
