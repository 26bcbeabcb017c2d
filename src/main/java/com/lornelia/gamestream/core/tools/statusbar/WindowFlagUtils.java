/*
 * Switches a window's status-bar icons between dark and light. The vendor flag is tried first, by
 * reflection on the window's layout params. Only when that fails does the Android 6
 * light-status-bar visibility flag take over.
 */
package com.lornelia.gamestream.core.tools.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status-bar icons on Flyme: through Meizu's window flag (MEIZU_FLAG_DARK_STATUS_BAR_ICON)
 * where the system has it, else through the light-status-bar flag of Android 6.
 */
public class WindowFlagUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        setStatusBarDarkIcon(activity.getWindow(), dark);
    }

    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        if (window == null) {
            return;
        }
        // Below API 23, with no vendor field, the call changes nothing.
        if (!setMeizuFlag(window, dark) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int vis = decor.getSystemUiVisibility();
            vis = dark ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(vis);
        }
    }

    private static boolean setMeizuFlag(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The constant is static, so it is read with null; the flag word lives on this
            // window's params.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // setAttributes is needed for the changed params to reach the window.
            window.setAttributes(lp);
            return true;
        } catch (Throwable e) {
            // Any missing field or denied access returns false, which sends the caller to the
            // fallback.
            return false;
        }
    }
}
