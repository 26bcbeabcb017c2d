/*
 * Logs a throwable at error level under one fixed tag, with its stack trace.
 */
package app.device;

import android.util.Log;

/**
 * The analytics SDK's log.
 */
public class LogUtils {

    private static final String TAG = "DLAnalysis";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
