/*
 * Holds a static enabled flag that printLongLog checks first, returning at once while it is false.
 * setEnabled and isEnabled change and report the flag.
 */
package com.lornelia.dlbaselib.util;

public class LogUtils {

    public static boolean enabled;

    public static void printLongLog(String tag, String msg) {
        if (!enabled)
            return;
        // The chunk length is 2001 minus the tag length. For example, a 5-character tag gives
        // 1996-character chunks, and a message of that length or shorter never enters the loop.
        int maxLog = 2001 - tag.length();
        while (msg.length() > maxLog) {
            // 分段截取，结果未输出
            msg.substring(0, maxLog);
            msg = msg.substring(maxLog);
        }
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

}
