/*
 * Only in MODE_IMMERSIVE_STICKY, adds an immersive flag on top of the Jelly Bean hide flags. Every
 * other mode hides exactly as the parent does.
 */
package com.lornelia.cloud.core.common.systemuihelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper.VisibilityListener;

@TargetApi(19)
class KitKatImpl extends JellyBeanImpl
{
    KitKatImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
        super(activity, mode, flags, visibilityListener);
    }

    protected int getHideFlags() {
        int flags = super.getHideFlags();
        if (this.mode == SystemUiHelper.MODE_IMMERSIVE_STICKY) {
            // Flags 3 (status bar and navigation) gives 3 & 2 = 2, so sticky is chosen. Flags 1
            // gives 0, so plain immersive is chosen.
            if ((this.flags & SystemUiHelper.FLAG_NAVIGATION) != 0) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            else {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        }

        return flags;
    }
}
