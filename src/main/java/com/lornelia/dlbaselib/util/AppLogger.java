package com.lornelia.dlbaselib.util;

import android.util.Log;

/**
 * The app's debug log, under the given tag.
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? "AppLogger" : tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? "AppLogger" : tag, String.valueOf(msg));
    }
}
