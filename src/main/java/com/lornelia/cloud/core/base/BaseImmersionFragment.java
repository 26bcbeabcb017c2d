/*
 * Base fragment for immersive status bar handling through the ImmersionBar library. Each lifecycle
 * and visibility override first runs the superclass logic and then forwards the same call to an
 * ImmersionProxy built around this fragment, so the proxy can drive the ImmersionOwner callbacks
 * such as initImmersionBar. The lazy-load and visibility hooks are empty, leaving subclasses to
 * fill them.
 */
package com.lornelia.cloud.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;

import mvp.BaseView;

/**
 * ImmersionFragment 的基类
 */
public abstract class BaseImmersionFragment extends BaseFragment implements
        ImmersionOwner,
        BaseView {
    /**
     * Holds this fragment as its owner and receives every forwarded lifecycle call below.
     */
    private final ImmersionProxy immersionDelegate = new ImmersionProxy(this);

    @Override
    public void initImmersionBar() {
        // Keyboard handling is enabled so the bar setup adjusts the layout when the soft keyboard
        // shows.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning true keeps immersion bar setup on for every subclass that does not override
        // this.
        return true;
    }

    /** The lazy-load and visibility hooks of ImmersionOwner: nothing to do here by default. */
    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionDelegate.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The superclass call runs first, so BaseLazyLoadFragment's pending-hint handling sees the
        // value before the proxy does.
        immersionDelegate.setUserVisibleHint(isVisibleToUser);
    }
}
