/*
 * Each method turns its message into text with String.valueOf, so null is logged as "null".
 * logObject uses the fixed "LogUtil" tag.
 */
package com.lornelia.cloud.util;

import android.util.Log;

/**
 * Log output of the app, written to logcat.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /** Logs String.format(format, args) at info level. */
    public static void formatInfo(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void logObject(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    /**
     * Passing the throwable as well makes logcat print its full stack trace.
     */
    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    /**
     * Without args, the format text is returned as it is, so a stray % cannot throw. A bad pattern
     * or mismatched args falls back to the raw format text.
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
