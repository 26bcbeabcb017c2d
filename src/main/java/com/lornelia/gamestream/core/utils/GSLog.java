package com.lornelia.gamestream.core.utils;

import android.util.Log;

/**
 * Log of the stream module: one tag, debug lines only while mIsDebug is on.
 */
public class GSLog {
    private static final String TAG = "GameStream";

    public static boolean mIsDebug = true;

    public static void info(String msg) {
        if (mIsDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void severe(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
