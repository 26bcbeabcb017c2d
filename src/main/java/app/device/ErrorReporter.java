package app.device;

import android.util.Log;

/**
 * Reports an event the SDK refused, with the reason, to the log.
 */
public class ErrorReporter {

    public static void report(String appKey, String message) {
        Log.w("DLAnalysis", "event refused (appKey " + appKey + "): " + message);
    }
}
