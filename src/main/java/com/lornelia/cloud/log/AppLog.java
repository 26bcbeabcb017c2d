package com.lornelia.cloud.log;

import android.util.Log;

/**
 * 日志管理类
 */
public class AppLog {

    private static final boolean FORCE_ENABLED = false;  //是否强制打开日志

    //日志开关（默认是开启的）
    private static boolean isVerboseEnabled = true;
    private static boolean isDebugEnabled = true;
    private static boolean isInfoEnabled = true;
    private static boolean isWarnEnabled = true;
    private static boolean isErrorEnabled = true;


    private static final String NULLSTR = "";  //为空

    private static final int CALLSTACK_INDEX = 4;

    private static final int DEEP = 2;                                      //额外调用深度

    /**
     * 只能关闭日志开关，传入 true 时保持原状
     */
    public static void setLoggingEnabled(boolean enabled) {
        if (!enabled) {
            isVerboseEnabled = false;
            isDebugEnabled = false;
            isInfoEnabled = false;
            isWarnEnabled = false;
            isErrorEnabled = false;
        }
    }

    private static String getCallerTag(int depth) {
        return formatCaller(NULLSTR, depth);
    }

    private static String formatCaller(String tag, int depth) {
        if (tag == null) tag = NULLSTR;
        StackTraceElement ste = Thread.currentThread().getStackTrace()[depth];
        String classname = ste.getClassName();
        classname = classname.substring(classname.lastIndexOf(".") + 1);

        return tag + "" + String.format("", classname, ste.getMethodName(), ste.getLineNumber());
    }

    private static String getStacktraceAsString(int deep) {
        StringBuilder stacktrace = new StringBuilder();
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();

        if (stElements != null && stElements.length > deep) {
            for (int i = Math.min(stElements.length - 1, deep + DEEP); i >= deep; i--) {
                if (stElements[i] == null) {
                    continue;
                }

                String filename = stElements[i].getFileName();
                if (filename != null) {
                    int idx = filename.indexOf('.');
                    if (idx > 0) {
                        filename = filename.substring(0, idx);
                    }
                }

                stacktrace.append(filename);
                stacktrace.append('(');
                stacktrace.append(stElements[i].getLineNumber());
                stacktrace.append("");
                stacktrace.append("");
            }

            stacktrace.append(stElements[deep].getMethodName());
        }

        return stacktrace.toString();
    }

    /**
     * Verbose level: only the caller tag is resolved, nothing is written.
     */
    public static void verbose(String msg) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Verbose level: only the caller tag is resolved, nothing is written.
     */
    public static void verbose(String msg, Throwable e) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Debug level: only the caller tag is resolved, nothing is written.
     */
    public static void debug(String msg) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Debug level: only the caller tag is resolved, nothing is written.
     */
    public static void debug(String msg, Throwable e) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Passes an object to printLog with the default depth.
     */
    public static void debug(Object log) {
        printLog(null, log, CALLSTACK_INDEX + 1);
    }


    /**
     * Info level: only the caller tag is resolved, nothing is written.
     */
    public static void info(String msg) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Info level: only the caller tag is resolved, nothing is written.
     */
    public static void info(String msg, Throwable e) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Warn level: only the caller tag is resolved, nothing is written.
     */
    public static void warn(String msg) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Warn level: only the caller tag is resolved, nothing is written.
     */
    public static void warn(String msg, Throwable e) {
        getCallerTag(CALLSTACK_INDEX);
    }

    /**
     * Log an error message.
     */
    public static void error(String msg) {
        String tag = getCallerTag(CALLSTACK_INDEX);
        Log.wtf(tag, msg); //What a Terrible Failure
    }

    /**
     * Log an error exception and a message.
     */
    public static void error(String msg, Throwable e) {
        String tag = getCallerTag(CALLSTACK_INDEX);
        Log.wtf(tag, msg, e);
    }


    /**
     * 规则：最大3000字符
     * 用于处理 long string 输出
     */
    private static String stringify(Object log) {
        String maybeEmpty;

        if (log == null) {
            maybeEmpty = NULLSTR;
        } else {
            maybeEmpty = log.toString().equals(NULLSTR) ? NULLSTR : log.toString();
        }

        return maybeEmpty.length() > 3000 ? maybeEmpty.substring(0, 3000) : maybeEmpty;
    }

    public static void printLog(String TAG, Object log, int deep) {
        //判断log开关
        if (isDebugEnabled) {
            String tag = formatCaller(TAG, deep);
            String msg = stringify(log);
        }
    }

    public static void printCaller() {
        printLog(null, NULLSTR, CALLSTACK_INDEX + 1);
    }

    public static void printLog(String TAG, Object log) {
        printLog(TAG, log, CALLSTACK_INDEX + 1);
    }

}
