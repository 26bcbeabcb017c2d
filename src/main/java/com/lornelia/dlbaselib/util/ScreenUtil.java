package com.lornelia.dlbaselib.util;

import android.content.Context;

/**
 * Screen size and dp conversion for dialogs.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
