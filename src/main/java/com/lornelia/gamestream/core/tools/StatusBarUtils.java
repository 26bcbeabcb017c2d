/*
 * Sets status bar transparency, color and icon darkness across Android versions and vendor builds.
 * The public enable and disable methods pick one private strategy in a fixed order:
 * OSTools.isMiui, then isFlyme, then isOppo, then the standard API. setTransparentStatusBar and
 * supportsDarkStatusBar test the same vendor and API conditions. makeStatusBarTransparent
 * overwrites the decor view's whole system UI visibility, so call setTransparentStatusBar before
 * enableDarkStatusBar, or the dark-icon flag set through visibility is cleared again.
 */
package com.lornelia.gamestream.core.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.lornelia.gamestream.core.tools.statusbar.WindowFlagUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 *Describe  沉浸式状态栏工具
 */
public class StatusBarUtils {

    /**
     * 设置状态栏的字体颜色
     * @param window
     * @param dark
     */
    private static void setDarkStatusIcon(Window window, boolean dark) {
        // Used only by the isFlyme branch; WindowFlagUtils receives the Activity when the window's
        // context is one, and the window itself otherwise.
        Activity act = null;
        if (window.getContext() instanceof Activity) {
            act = (Activity) window.getContext();
            WindowFlagUtils.setStatusBarDarkIcon(act,dark);
        } else {
            WindowFlagUtils.setStatusBarDarkIcon(window,dark);
        }
    }

    /**
     * MIUI机型设置沉浸式状态栏字体深色和浅色
     */
    private static void setMiuiDarkMode(Window window, boolean darkmode) {
        if (window == null){
            return;
        }
        // Below API 23 the flag read from MiuiWindowManager$LayoutParams is also set by reflection
        // as setExtraFlags(value, mask), with the mask equal to the flag, so passing 0 clears it.
        // Any reflection failure is ignored and the standard path below still runs.
        if (Build.VERSION.SDK_INT < 23) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
            }
        }
        setAndroidDarkMode(window, darkmode);
    }

    /**
     * OPPO机型设置沉浸式状态栏字体深色和浅色
     */
    private static void setOppoDarkMode(Window window, boolean darkmode){
        // Reads the current flags and toggles a single bit, keeping the others. On API 23 and up
        // that bit is LIGHT_STATUS_BAR, on API 21 and 22 it is the local tint value, and below 21
        // nothing changes.
        int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkmode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (darkmode) {
                vis |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                vis &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置android原生机型设置沉浸式状态栏
     */
    private static void setAndroidDarkMode(Window window, boolean darkmode){
        // Replaces the whole visibility value instead of merging: dark mode sets LIGHT_STATUS_BAR
        // plus LAYOUT_FULLSCREEN, light mode only LAYOUT_FULLSCREEN, so flags such as
        // LAYOUT_STABLE are dropped. Below API 23 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkmode) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * 生成一个唯一值
     *
     * @return a generated ID value
     */
    public static int generateId() {
        // The fallback is a random int hash of a UUID, which may be negative and is not checked
        // against existing ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            return UUID.randomUUID().hashCode();
        }
    }


    /**
     * 关闭沉浸式状态栏
     * @param window
     */
    public static void disableDarkStatusBar(Window window) {
        if (OSTools.isMiui()) {
            setMiuiDarkMode(window, false);
        } else if (OSTools.isFlyme()) {
            setDarkStatusIcon(window, false);
        } else if (OSTools.isOppo()) {
            setOppoDarkMode(window, false);
        } else {
            setAndroidDarkMode(window, false);
        }
    }

    /**
     * 给状态栏设置透明色
     * @param window 窗口
     */
    public static void setTransparentStatusBar(Window window) {
        boolean miuiDarkMode = OSTools.isMiui();
        boolean flymeDarkMode = OSTools.isFlyme();
        boolean oppoDarkMode = OSTools.isOppo();

        // For isMiui or isFlyme, API 19 and 20 fall back to the translucent flag. Other devices
        // get no change below their threshold, which is API 21 for isOppo and API 23 otherwise.
        if (miuiDarkMode || flymeDarkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                makeStatusBarTransparent(window);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if (oppoDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeStatusBarTransparent(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            makeStatusBarTransparent(window);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int rscid = res.getIdentifier("status_bar_height", "dimen",
                "android");
        return res.getDimensionPixelSize(rscid);
    }

    /**
     * 设置状态栏颜色
     * @param window 窗口
     * @param color  16进制颜色
     * @param alpha  透明度
     */
    public static void setStatusBarColorWithAlpha(Window window, @ColorInt int color, int alpha) {
        // android 5.0以上，修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(blendColorWithAlpha(color, alpha));
        }
    }

    /**
     * 设置状态栏字体颜色为深色
     * @param window
     */
    public static void enableDarkStatusBar(Window window) {
        if (OSTools.isMiui()) {
            setMiuiDarkMode(window, true);
        } else if (OSTools.isFlyme()) {
            setDarkStatusIcon(window, true);
        } else if (OSTools.isOppo()) {
            setOppoDarkMode(window, true);
        } else {
            setAndroidDarkMode(window, true);
        }
    }

    /**
     * 使状态栏透明
     * @param window 窗口
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void makeStatusBarTransparent(Window window) {
        // Order matters here: FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take
        // effect, and the translucent flag must be cleared or its scrim stays. The visibility
        // flags let content lay out under the bar and replace any earlier flags.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * 是否支持状态栏穿透模式
     * @return
     */
    public static boolean supportsDarkStatusBar() {
        // 如果是MIUI、Flyme、OPPO Android5.0以上、Android6.0以上手机，默认支持状态栏穿透模式：
        return OSTools.isMiui() || OSTools.isFlyme()
                || (OSTools.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    /**
     * 将颜色与透明度叠加后生成新的颜色
     * @param color 完全颜色
     * @param alpha 透明度（0~255）
     * @return 叠加alpha后的颜色
     */
    private static int blendColorWithAlpha(@ColorInt int color, int alpha) {
        // Alpha is the share of black laid over the color, from 0 to 255. A value of 0 returns the
        // input untouched, including its own alpha byte; any other value yields an opaque color.
        // Example: red 200, green 100, blue 50 with alpha 51 gives factor 0.8 and 0xFFA05028 (160,
        // 80, 40). Alpha 255 gives opaque black.
        if (alpha == 0) {
            return color;
        }
        float alp = 1 - alpha / 255f;
        double red = ((color >> 16) & 0xff) * alp;
        double green = ((color >> 8) & 0xff) * alp;
        double blue = (color & 0xff) * alp;
        return 0xff000000 | (((int) (red + 0.5)) << 16)
                | (((int) (green + 0.5)) << 8) | (int) (blue + 0.5);
    }
}
