package com.lornelia.cloud.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen facts the soft-keyboard listener compares: the status bar height and the orientation.
 */
public class KeyboardUtil {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * true in landscape, false in portrait.
     */
    public static boolean getOrientationState() {
        return Resources.getSystem().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
