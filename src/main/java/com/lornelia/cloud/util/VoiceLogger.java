/*
 * Builds log headers for the voice module that name the calling class, method and line by reading
 * the current thread's stack. The public methods reach buildTag either through getTag or through
 * logAtLevel. In both routes buildTag receives index 5, so the header names the same caller frame
 * either way. logWtf and logWtfThrowable pass the header and message to Log.wtf; the other public
 * methods compute their header or text and return without output. logAtLevel, formatDebug and
 * formatInfo return at once while debugMode is false.
 */
package com.lornelia.cloud.util;

import android.util.Log;

/**
 * 语音包模块日志
 */
public class VoiceLogger {
    private static boolean enabled = true;
    /**
     * Defaults to false, which makes logAtLevel, formatDebug and formatInfo return before doing
     * any work.
     */
    private static boolean debugMode;

    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    private static final String TAG = "VoiceModule";

    /**
     * Stack index the getTag callers pass (getTag adds one for its own frame); logDivider,
     * logObject and logTagged pass one more to logAtLevel.
     */
    private static final int LOG_DEPTH = 4;

    /**
     * Number of extra frames above offset that getCallerTrace includes.
     */
    private static final int STACK_OFFSET = 2;

    /**
     * Walks from frame offset + 2 (clamped to the last frame) down to offset. For each frame it
     * appends the file name without extension, its line and "->", then ends with the method name
     * at offset; three frames give, for example, "A(12)->B(40)->C(7)->run". Returns an empty
     * string when the stack is not deeper than offset.
     */
    private static String getCallerTrace(int offset) {
        StringBuilder tmp = new StringBuilder();
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

        if (stacks != null && stacks.length > offset) {
            for (int i = Math.min(stacks.length - 1,
                    offset + STACK_OFFSET); i >= offset; i--) {
                if (stacks[i] == null) {
                    continue;
                }
                String filterName = null;

                if (stacks[i].getFileName() != null) {
                    filterName = stacks[i].getFileName();

                    // Cuts at the first dot, so Foo.java becomes Foo; a name that starts with a
                    // dot is kept whole.
                    int firstPoint = filterName.indexOf('.');

                    if (firstPoint > 0) {
                        filterName = filterName.substring(0, firstPoint);
                    }
                }

                // A frame without a file name is appended as the text null.
                tmp.append(filterName);

                tmp.append('(');
                tmp.append(stacks[i].getLineNumber());
                tmp.append(")");

                tmp.append("->");
            }

            tmp.append(stacks[offset].getMethodName());
        }

        return tmp.toString();
    }


    /**
     * Never returns null: null becomes the text null, an empty string becomes a fixed placeholder,
     * and anything over 3000 characters is cut to its first 3000, so a 5000-character message
     * keeps 3000.
     */
    private static String toSafeString(Object msg) {
        if (msg == null) {
            msg = "null";
        } else if (msg.toString().equals("")) {
            msg = "空字符";
        }

        String pMsg = msg.toString();

        if (pMsg.length() > 3000) {
            pMsg = pMsg.substring(0, 3000);
        }

        return pMsg;
    }

    /**
     * Passes LOG_DEPTH + 1 to logAtLevel, the same value getTag hands to buildTag, since both
     * routes sit one method below the public call.
     */
    public static void logDivider() {
        logAtLevel(null, "......", LOG_DEPTH + 1);
    }

    public static void logObject(Object msg) {
        logAtLevel(null, msg, LOG_DEPTH + 1);
    }

    public static void logTagged(String tag, Object msg) {
        logAtLevel(tag, msg, LOG_DEPTH + 1);
    }

    public static void logAtLevel(String tag, Object msg, int level) {
        if (!debugMode) {
            return;
        }
        String header = buildTag(tag, level);
        String debugMsg = toSafeString(msg);

    }

    public static void formatDebug(String tag, String format, Object... args) {
        if (!debugMode) {
            return;
        }
        // The format runs only in debug mode; a pattern that does not match its arguments throws
        // an IllegalFormatException to the caller.
        String message = String.format(format, args);
    }

    public static void formatInfo(String tag, String format, Object... args) {
        if (!debugMode) {
            return;
        }
        String message = String.format(format, args);
    }

    public static void traceTag(String tag) {
        getTag(LOG_DEPTH);
    }

    public static void traceError(String tag, Throwable tr) {
        getTag(LOG_DEPTH);
    }

    // level: index of the calling frame as seen from the method that calls getTag
    private static String getTag(int level) {
        return buildTag(TAG, level + 1);
    }

    /**
     * 拼接 tag 与调用栈中指定层级的类名、方法名和行号
     */
    private static String buildTag(String tag, int level) {
        // A null tag falls back to VoiceModule.
        String tagValue = tag == null ? TAG : tag;

        // Indexes the raw stack array; level must be below its length, or this throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement pStackTraceElement = Thread.currentThread().getStackTrace()[level];

        String fullClassName = pStackTraceElement.getClassName();

        // Keeps the part after the last dot, so a.b.Player becomes Player, and a nested class
        // keeps its $ suffix, as in Player$1.
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

        String methodName = pStackTraceElement.getMethodName();

        int pLineNum = pStackTraceElement.getLineNumber();

        String logStyle = String.format("%s.%s(L:%d)", className, methodName, pLineNum);

        return tagValue + ':' + logStyle;
    }

    public static void logInfo(String msg) {
        String header = getTag(LOG_DEPTH);

    }

    public static void logErrorThrowable(String msg, Throwable tr) {
        String header = getTag(LOG_DEPTH);

    }


    public static void logWarn(String msg) {
        String header = getTag(LOG_DEPTH);

    }

    public static void logWarnThrowable(String msg, Throwable tr) {
        String header = getTag(LOG_DEPTH);
    }


    public static void logFatal(String msg) {
        String header = getTag(LOG_DEPTH);

    }

    public static void logFatalThrowable(String msg, Throwable tr) {
        String header = getTag(LOG_DEPTH);

    }

    /**
     * The tag passed to Log.wtf is the VoiceModule header with the caller's class, method and
     * line.
     */
    public static void logWtf(String msg) {
        Log.wtf(getTag(LOG_DEPTH), msg);
    }

    public static void logWtfThrowable(String msg, Throwable tr) {
        Log.wtf(getTag(LOG_DEPTH), msg, tr);
    }
}
