package com.lornelia.cloud.core.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read once from the system display metrics.
 */
public class ScreenMetrics {

    private static ScreenMetrics instance;

    /** Screen width and height in pixels. */
    public final int width;
    public final int height;
    /** The same sizes under the names the image loader uses. */
    public final int screenWidth;
    public final int screenHeight;

    private ScreenMetrics() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        screenWidth = width;
        screenHeight = height;
    }

    public static synchronized ScreenMetrics getInstance() {
        if (instance == null) {
            instance = new ScreenMetrics();
        }
        return instance;
    }
}
