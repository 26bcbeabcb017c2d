package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.gamestream.core.tools.StatusBarUtils;

/** Status-bar colour and icon mode of a screen. */
public class SystemBarHelper {

    /** Dark status-bar icons, the way the vendor system offers them. */
    public static void setStatusBarDarkMode(Activity activity) {
        StatusBarUtils.enableDarkStatusBar(activity.getWindow());
    }

    /**
     * Colours the status bar (Android 5 and later); alpha 0..1 darkens the colour toward black.
     */
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtils.setStatusBarColorWithAlpha(window, color, Math.round(alpha * 255));
    }
}
