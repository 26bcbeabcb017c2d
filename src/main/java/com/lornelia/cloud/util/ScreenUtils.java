/*
 * Static screen helpers: conversions between dp, px and sp, status and navigation bar heights,
 * screen and activity heights, text width, and immersive-mode flags. Density, dpi and the short
 * and long screen sides are cached in static fields. initScreenMetrics fills them from the app
 * context's display metrics the first time a getter finds its field at zero. The sides are sorted,
 * so shortSide is never larger than longSide whatever the orientation at capture. The sp
 * conversions and getStatusBarHeight read resources on each call instead of using the cache.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import appcontext.AppContextHolder;

public class ScreenUtils {

    /**
     * Not refreshed after the first fill unless initScreenMetrics is called again, so a later
     * display change is not reflected.
     */
    private static int shortSide;
    private static int longSide;
    private static float density;
    private static float densityDpi;

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(float dp) {
        final float scale = getDensity();
        return (int) (dp * scale + 0.5f);
    }

    /** The same as {@link #dpToPx(float)}, under the name the fragments call. */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Returns 0 unless the platform boolean config_showNavigationBar exists and is true. Only
        // then is navigation_bar_height read.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId != 0 && res.getBoolean(showId)) {
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // If that dimension is not found, resourceId is 0 and getDimensionPixelSize throws
            // Resources.NotFoundException.
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * On API 17 and above getRealMetrics includes system decoration areas; older devices use
     * getMetrics, which excludes them. The height follows the current orientation, unlike
     * getLongSide.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * @return 当前设备屏幕像素密度
     */
    public static float getDensity() {
        // Zero stands for "not yet filled". Each of the four getters refills all four fields at
        // once.
        if (density==0)
            initScreenMetrics();
        return density;
    }

    /**
     * @return 当前设备屏幕Dpi
     */
    public static float getDensityDpi() {
        if (densityDpi==0)
            initScreenMetrics();
        return densityDpi;
    }

    /**
     * @return 返回屏幕长边
     */
    public static int getLongSide() {
        if (longSide==0)
            initScreenMetrics();
        return longSide;
    }

    /**
     * @return 返回屏幕短边
     */
    public static int getShortSide() {
        if (shortSide==0)
            initScreenMetrics();
        return shortSide;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = AppContextHolder.getContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the dimension was not found, so a 24 dp height converted with
        // the system display metrics is used instead.
        if (resourceId > 0) {
            statusBarHeight = AppContextHolder.getContext().getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources
                    .getSystem().getDisplayMetrics());
        }
        return statusBarHeight;
    }

    /**
     * 获取文本的长度
     */
    public static int getTextWidth(Paint paint, String str) {
        // Sums each character's width rounded up, so the total can exceed the real run width. For
        // example, widths 3.2 and 4.1 give 4 + 5 = 9 rather than 7.3. Null or empty text gives 0.
        int iRet = 0;

        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];

            paint.getTextWidths(str, widths);

            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }

    /**
     * px转dp
     */
    public static int pxToDp(float pxValue) {
        float scale = getDensity();
        // Inverse of dpToPx with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10.
        return (int) (pxValue / scale + 0.5f);

    }

    /**
     * 获取尺寸资源
     */
    public static int getDimenPx(int resId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * px转sp
     */
    public static int pxToSp(float pxValue) {
        // scaledDensity includes the user's font-size setting and is read fresh on each call.
        float fontScale = AppContextHolder.getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spToPx(float spValue) {
        float fontScale = AppContextHolder.getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取当前activity高度
     */
    public static int getActivityHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // Uses getMetrics rather than getRealMetrics, so unlike getScreenHeight on API 17 and
        // above it leaves out system decoration areas.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;

    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The decor view is captured now, and the flags are applied 500 ms later. Nothing
     * happens before KitKat.
     */
    public static void hideSystemUiDelayed(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = activity.getWindow().getDecorView();
            Handler h = new Handler();
            h.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }, 500);

        }
    }

    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Sorts the two sides so that a landscape capture still comes out right. For example,
     * 2400x1080 gives shortSide 1080 and longSide 2400.
     */
    public static void initScreenMetrics() {
        DisplayMetrics dm = AppContextHolder.getContext().getResources().getDisplayMetrics();
        shortSide = dm.widthPixels;
        longSide = dm.heightPixels;
        if(shortSide>longSide) {
            int tmp = longSide;
            longSide=shortSide;
            shortSide=tmp;
        }
        density =dm.density;
        densityDpi =dm.densityDpi;
    }
}
