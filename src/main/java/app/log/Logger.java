/*
 * Static logging helper that builds a tag naming the calling class, method and line by indexing
 * into the current thread's stack trace. Public methods add fixed frame offsets so the index lands
 * on their caller, and both callerTag and logWithDepth resolve the tag through buildTag. A
 * process-wide enabled flag gates logWithDepth. Messages are normalised for null and empty values
 * and cut to 3000 characters.
 */
package app.log;

import android.util.Log;

public class Logger {
    /**
     * Frame index of a public method's caller as counted from callerTag; methods routed through
     * logWithDepth pass one more for that extra frame.
     */
    private static final int callerDepth = 3 + 1;
    private static final int lineOffset = 2;
    private static final boolean verbose = false;
    private static boolean enabled = true;

    private static final String DEFAULT_TAG = "ExampleApp";

    // Builds "File(line)->" for the frames from maxDepth + lineOffset down to maxDepth, then the method name
    private static String buildCallerTrace(int maxDepth) {

        StringBuilder tag = new StringBuilder();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null && elements.length > maxDepth) {
            // Starts at most two frames above maxDepth and is clamped to the last frame, e.g.
            // maxDepth 4 with 6 frames starts at 5.
            int index = Math.min(elements.length - 1, maxDepth + lineOffset);
            while(index >= maxDepth){

                if(elements[index] != null) {
                    String fileName = elements[index].getFileName();
                    if (fileName != null) {
                        // Cuts at the first dot, so Foo.java becomes Foo; a name starting with a
                        // dot stays whole, and a null name is appended as null.
                        int pos = fileName.indexOf('.');
                        if (pos > 0) {
                            fileName = fileName.substring(0, pos);
                        }
                    }
                    tag.append(fileName);
                    tag.append('(').append(elements[index].getLineNumber()).append(")");
                    tag.append("->");
                }

                index--;
            }
            tag.append(elements[maxDepth].getMethodName());
        }
        return tag.toString();
    }

    private static String formatMessage(Object msg) {
        String realMsg;
        if (msg == null) {
            realMsg = "null";
        } else {
            // An empty string is replaced by a fixed placeholder, so the result is never blank.
            if (msg.toString().equals("")) {
                realMsg = "空字符";
            } else {
                realMsg = msg.toString();
            }
        }
        if (realMsg.length() > 3000) {
            return realMsg.substring(0, 3000);
        }
        return realMsg;
    }

    public static void logDivider() {
        // The extra 1 covers the logWithDepth frame, so buildTag reads the frame of whoever called
        // logDivider.
        logWithDepth(null, "......", callerDepth + 1);
    }

    public static void logMessage(Object msg) {
        logWithDepth(null, msg, callerDepth + 1);
    }

    public static void logTagged(String tag, Object msg) {
        logWithDepth(tag, msg, callerDepth + 1);
    }

    public static void logWithDepth(String tag, Object msg, int depth) {
        if (enabled) {
            tag = buildTag(tag, depth);
            String desc = formatMessage(msg);
        }
    }

    public static void logDebug(String tag) {
        callerTag(callerDepth);
    }

    public static void logDebugError(String tag, Throwable throwable) {
        callerTag(callerDepth);
    }

    // callerDepth: index of the calling frame as seen from the method that calls callerTag
    private static String callerTag(int callerDepth) {
        return buildTag(DEFAULT_TAG, callerDepth + 1);
    }

    private static String buildTag(String tag, int callerDepth) {
        if (tag == null)
            tag = DEFAULT_TAG;
        StackTraceElement element = Thread.currentThread().getStackTrace()[callerDepth];
        String className = element.getClassName();
        // Keeps the simple class name; with no dot lastIndexOf gives -1 and the whole name stays,
        // giving tags like ExampleApp:MainActivity.onCreate(L:42).
        className = className.substring(className.lastIndexOf(".") + 1);
        tag += ":" + String.format("%s.%s(L:%d)", className, element.getMethodName(),
                element.getLineNumber());
        return tag;
    }

    public static void logInfo(String tag) {
        callerTag(callerDepth);
    }

    public static void logInfoError(String tag, Throwable throwable) {
        callerTag(callerDepth);
    }


    /**
     * Only false is applied, so once logging is disabled it stays disabled for the rest of the
     * process.
     */
    public static void setEnabled(boolean enabled) {
        if (!enabled) {
            Logger.enabled = enabled;
        }
    }

    public static void logWarn(String tag) {
        callerTag(callerDepth);
    }

    public static void logWarnError(String tag, Throwable throwable) {
        callerTag(callerDepth);
    }

    public static void logError(String tag) {
        callerTag(callerDepth);
    }

    public static void logErrorThrowable(String tag, Throwable throwable) {
        callerTag(callerDepth);
    }

    public static void logWtf(String tag) {
        // The argument named tag becomes the message text, while the log tag comes from the
        // caller's stack frame.
        Log.wtf(callerTag(callerDepth), tag);
    }

    public static void logWtfThrowable(String tag, Throwable throwable) {
        Log.wtf(callerTag(callerDepth), tag, throwable);
    }

}
