/*
 * Detects vendor systems from system properties and the build display text, reading them afresh on
 * each call. getSystemProperty reaches the hidden SystemProperties class by reflection and returns
 * null on any failure. leadingNumber pulls the first run of digits out of a version text.
 */
package com.lornelia.gamestream.core.tools;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Which vendor system the device runs (MIUI, Flyme, ColorOS), from its build properties. */
public class OSTools {

    public static boolean isMiui() {
        // A missing or empty version property gives false.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /** MIUI 6 or later ("V6", "V7", …). */
    public static boolean isMIUI6Later() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        // A version of "V8" gives 8; a missing property gives -1, so the check is false.
        return leadingNumber(version) >= 6;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** Flyme OS 4 or later (the build display reads e.g. "Flyme OS 4.5.2A"). */
    public static boolean isFlymeOS4Later() {
        // Cutting at the vendor marker skips any digits before it, so a build number ahead of the
        // name is not taken as the version.
        return isFlyme() && leadingNumber(Build.DISPLAY.substring(Build.DISPLAY.toLowerCase(Locale.ROOT).indexOf("flyme"))) >= 4;
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    private static int leadingNumber(String text) {
        if (text == null) {
            return -1;
        }
        Matcher m = Pattern.compile("(\\d+)").matcher(text);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
