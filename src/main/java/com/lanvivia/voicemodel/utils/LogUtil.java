package com.lanvivia.voicemodel.utils;

import android.util.Log;

/**
 * Log output of the voice module under the tag "voice", or the caller's tag; a format and its
 * arguments go through String.format.
 */
public class LogUtil {
    private static final String TAG = "voice";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void d1(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
