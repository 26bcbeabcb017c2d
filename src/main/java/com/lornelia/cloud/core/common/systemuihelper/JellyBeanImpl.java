/*
 * From MODE_LOW_PROFILE upward, lays content out behind the system bars and hides the status bar
 * with SYSTEM_UI_FLAG_FULLSCREEN instead of the window flag. For a given mode, the show and hide
 * flags carry the same layout bits, so switching between them changes only the visibility bits.
 */
package com.lornelia.cloud.core.common.systemuihelper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper.VisibilityListener;

@TargetApi(16)
class JellyBeanImpl extends IceCreamSandwichImpl
{
    JellyBeanImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
        super(activity, mode, flags, visibilityListener);
    }

    protected int getShowFlags() {
        int flags = super.getShowFlags();
        if (this.mode >= SystemUiHelper.MODE_LOW_PROFILE) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (this.mode >= SystemUiHelper.MODE_IMMERSIVE) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }

        return flags;
    }

    protected int getHideFlags() {
        int flags = super.getHideFlags();
        if (this.mode >= SystemUiHelper.MODE_LOW_PROFILE) {
            // Example for MODE_IMMERSIVE: the parent's LOW_PROFILE|HIDE_NAVIGATION gains
            // LAYOUT_STABLE, LAYOUT_FULLSCREEN, FULLSCREEN and LAYOUT_HIDE_NAVIGATION.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (this.mode >= SystemUiHelper.MODE_IMMERSIVE) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }

        return flags;
    }

    protected void hideBars() {
        // The action bar is touched only in MODE_NORMAL, and the window's FLAG_FULLSCREEN is never
        // set here. The listener is still notified in every mode.
        if (this.mode == SystemUiHelper.MODE_NORMAL) {
            ActionBar actionBar = this.activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        this.notifyVisibility(false);
    }

    protected void showBars() {
        if (this.mode == SystemUiHelper.MODE_NORMAL) {
            ActionBar actionBar = this.activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }

        this.notifyVisibility(true);
    }
}
