/*
 * Caches the display's pixel size and density in static fields and converts between pixels and
 * density-independent pixels. The fields keep their defaults until initScreenInfo runs with a
 * Context.
 */
package com.lornelia.cloud.util.display.screen;

import android.content.Context;
import android.util.DisplayMetrics;

import app.date.AppLog;

/**
 * <p>描述：屏幕分辨率转换工具类</p>
 */
public class ScreenMetrics {

    public static int screenWidthPx = 0;//单位px
    public static int screenHeightPx = 0;//单位px
    public static float density = 0;
    public static int densityDpi = 0;
    public static float screenWidthDp;
    public static float screenHeightDp;

    public static void initScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;

        // The dp sizes come from pxToDp, so they are rounded whole numbers stored as floats.
        screenWidthDp = pxToDp(context, screenWidthPx);
        screenHeightDp = pxToDp(context, screenHeightPx);
        AppLog.log("BY", "screen : " + screenHeightPx + " x " + screenWidthPx + " ; " + screenHeightDp + " x " + screenWidthDp
                + " ,density : " + density + " , " + densityDpi);
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds to the nearest integer: 1080
     * px at density 3.0 gives 360.
     */
    public static int pxToDp(Context context, float pxValue) {//将px转化成dp
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {//将dp转化成px
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
