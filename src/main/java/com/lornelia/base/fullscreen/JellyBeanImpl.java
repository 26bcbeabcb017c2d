/*
 * Adds layout flags from level 1 and keeps them in both states, so content is laid out as if the
 * bars were hidden whether or not they are; only SYSTEM_UI_FLAG_FULLSCREEN differs between hide
 * and show. Its bar methods no longer touch the window's FLAG_FULLSCREEN and move the action bar
 * only at level 0.
 */
package com.lornelia.base.fullscreen;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Implementation for Jelly Bean devices.
 * It cannot be instantiate before {@link android.os.Build.VERSION_CODES#JELLY_BEAN}
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanImpl extends IceCreamSandwichImpl {

    JellyBeanImpl(Activity activity, int level, int flags,
                  FullscreenController.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getHideFlags() {
        // For example level 1 gives LOW_PROFILE | LAYOUT_STABLE | LAYOUT_FULLSCREEN | FULLSCREEN;
        // level 2 also gets HIDE_NAVIGATION from the parent and LAYOUT_HIDE_NAVIGATION here.
        int flags = super.getHideFlags();

        if (level >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (level >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    @Override
    protected int getShowFlags() {
        // For example level 1 shows with LAYOUT_STABLE | LAYOUT_FULLSCREEN only, so the layout
        // does not shift when the bars return.
        int flags = super.getShowFlags();
        if (level >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (level >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    @Override
    protected void hideBars() {
        // The action bar moves only at level 0, but visible is updated at every level.
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        notifyVisibility(false);
    }

    @Override
    protected void showBars() {
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        notifyVisibility(true);
    }
}
