/*
 * Switches a window to draw under a transparent status bar, picks dark or light status bar icons,
 * and reads the status bar's height. setImmersive checks the API level first and then records in a
 * shared static flag that a screen went immersive, which isImmersive reports. setStatusBarStyle
 * applies the same window flags plus dark icons, but without that check and without touching the
 * flag.
 */
package statusbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.base.components.AppInfo;

/**
 * Immersive (draw-under-the-status-bar) screens: whether the device supports them, whether one is
 * on, the status bar's height and the icon colour on it.
 */
public class ImmersiveUtil {

    /**
     * Process-wide, and only ever set to true here; nothing in this class sets it back to false.
     */
    private static boolean immersive;

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Whether a screen has been made immersive. */
    public static boolean isImmersive() {
        return immersive;
    }

    /** Lays the window out under a transparent status bar. */
    public static void setImmersive(Window window) {
        // Below API 21 the window is left as it is and the flag is not touched.
        if (!isImmersiveSupported()) {
            return;
        }
        setTranslucent(window);
        immersive = true;
    }

    public static void setTranslucent(Window window) {
        // The translucent flag would make the system draw its own shaded bar, so it is cleared to
        // let the transparent colour show; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR keeps the flags already set; LAYOUT_FULLSCREEN lays content out under the status bar,
        // and LAYOUT_STABLE keeps the insets the same when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Transparent status bar with dark icons. */
    public static void setStatusBarStyle(Window window) {
        setTranslucent(window);
        setDarkStatusBarIcons(window);
    }

    public static void setDarkStatusBarIcons(Window window) {
        // The light-status-bar flag exists from API 23; on earlier versions the icons keep their
        // system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBarIcons(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppInfo.getContext());
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension; an id of 0 means it was not found,
        // and 0 pixels is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
