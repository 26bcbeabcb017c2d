/*
 * Writes Android log lines under the caller's tag, or under a default tag when that tag is null or
 * empty. Info and debug lines depend on one constant switch, while error lines skip it.
 */
package app.date;

import android.util.Log;

/**
 * Tagged log of the app. Logging is on; error lines are written always.
 */
public class AppLog {

    /**
     * Constant switch read by every gated method and by isDebug and isDisabled; false would
     * silence all output except error.
     */
    private static final boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDisabled() {
        return !debug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "AppLog" : tag;
    }
}
