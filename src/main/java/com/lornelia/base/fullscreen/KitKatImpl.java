package com.lornelia.base.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Implementation for KitKat devices.
 * It cannot be instantiate before {@link android.os.Build.VERSION_CODES#KITKAT}
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatImpl extends JellyBeanImpl {

    KitKatImpl(Activity activity, int level, int flags, FullscreenController.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getHideFlags() {
        int flags = super.getHideFlags();
        // Only level 3 adds immersive mode. Levels 1 and 2 keep the Jelly Bean flags unchanged.
        if (level == 3) {
            // Bit 2 of the flags selects sticky immersive mode, otherwise plain immersive
            flags |= ((this.flags & 2) != 0) ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
