package app.log;

import android.util.Log;

/**
 * The SDK's log line: written only when the caller's debug flag is on.
 */
public class LogUtil {

    public static void log(String tag, String msg, boolean debug) {
        if (debug && msg != null) {
            Log.d(tag, msg);
        }
    }
}
