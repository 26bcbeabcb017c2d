/*
 * Converts dp to pixels: dp times the display density, plus 0.5 and then truncated. For example,
 * 10 dp at density 2.75 gives 28.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
