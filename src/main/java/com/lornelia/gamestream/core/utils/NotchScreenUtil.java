package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Notch (cut-out) checks of the vendors that had them before Android 9: vivo (FtFeature), OPPO
 * (system feature) and Huawei (HwNotchSizeUtil), each asked through its own system class; a
 * device without that class has no notch of that vendor. Sizes are in pixels.
 */
public class NotchScreenUtil {
    private static final int VIVO_NOTCH = 0x00000020;
    private static final int VIVO_NOTCH_HEIGHT_DP = 27;
    private static final int OPPO_NOTCH_HEIGHT_PX = 80;

    /** Vendor notches exist from Android 8.0 on. */
    public static boolean isNotchScreenUtilSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasNotchInScreenAtVivo(Activity activity) {
        try {
            Class<?> ftFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchInScreenAtOppo(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInScreenAtHuawei(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getNotchSizeAtVivo(Activity activity) {
        return dp2px(activity, VIVO_NOTCH_HEIGHT_DP);
    }

    public static int getNotchSizeAtOppo(Activity activity) {
        return OPPO_NOTCH_HEIGHT_PX;
    }

    public static int getNotchSizeAtHuawei(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("getNotchSize");
            int[] size = (int[]) method.invoke(util);
            return size == null || size.length < 2 ? 0 : size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    private static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
