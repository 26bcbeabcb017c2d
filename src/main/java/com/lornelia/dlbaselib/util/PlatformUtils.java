package com.lornelia.dlbaselib.util;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Which device platform the app runs on, for the permission pages that differ between vendors.
 */
public final class PlatformUtils {
    /** Manufacturers (Build.MANUFACTURER, exact) that have their own permission page (PermissionJumper). */
    private static final List<String> CUSTOM_ROM_MANUFACTURERS = Arrays.asList(
            "HUAWEI", "samsung", "Meizu", "vivo", "Sony", "OPPO", "LG", "Xiaomi", "Coolpad");

    private PlatformUtils() {
    }

    /** vivo / iQOO devices, whose floating-window permission is kept by the com.iqoo.secure app. */
    public static boolean isIqoo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Devices whose vendor has its own permission page. */
    public static boolean isCustomRom() {
        return CUSTOM_ROM_MANUFACTURERS.contains(Build.MANUFACTURER);
    }

    /** Devices where the permission guide leads to the vendor's permission page rather than app settings. */
    public static boolean needsSpecialGuide() {
        return isCustomRom();
    }
}
