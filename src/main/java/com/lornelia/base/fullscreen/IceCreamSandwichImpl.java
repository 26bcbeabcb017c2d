/*
 * Adds navigation hiding from level 2: hide flags become LOW_PROFILE | HIDE_NAVIGATION and the
 * mask becomes HIDE_NAVIGATION, so the visible state then follows the navigation bar rather than
 * low-profile mode.
 */
package com.lornelia.base.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Implementation for Ice Cream Sandwiches devices.
 * It cannot be instantiate before {@link android.os.Build.VERSION_CODES#ICE_CREAM_SANDWICH}
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class IceCreamSandwichImpl extends HoneycombImpl {

    IceCreamSandwichImpl(Activity activity, int level, int flags, FullscreenController.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getHideFlags() {
        return level >= 2
                ? (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int getVisibilityMask() {
        // At level 2, a report with HIDE_NAVIGATION cleared calls showBars even while LOW_PROFILE
        // is still set.
        return level >= 2
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int getShowFlags() {
        return 0;
    }
}
