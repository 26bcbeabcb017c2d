/*
 * Adds navigation hiding to the Honeycomb flags. From MODE_IMMERSIVE upward, hiding also sets
 * SYSTEM_UI_FLAG_HIDE_NAVIGATION, and that bit alone decides the hidden state.
 */
package com.lornelia.cloud.core.common.systemuihelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper.VisibilityListener;

@TargetApi(14)
class IceCreamSandwichImpl extends HoneycombImpl
{
    IceCreamSandwichImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
        super(activity, mode, flags, visibilityListener);
    }

    protected int getShowFlags() {
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }

    protected int getVisibilityMask() {
        // For modes 2 and 3 the mask is HIDE_NAVIGATION, so low profile alone no longer counts as
        // hidden. Modes 0 and 1 keep the low-profile mask.
        return this.mode >= SystemUiHelper.MODE_IMMERSIVE ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getHideFlags() {
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (this.mode >= SystemUiHelper.MODE_IMMERSIVE) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        return flags;
    }
}
