package com.lornelia.cloud.util.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * The extras of the intent that opens {@link DefaultErrorActivity} after a crash (the activity to
 * restart and what crashed), and the restart/close actions of that screen.
 */
public class CrashIntentHelper {
    static final String EXTRA_RESTART_ACTIVITY = "crash_restart_activity_class";
    static final String EXTRA_CRASH_INFO = "crash_info";

    /** What crashed: the thread, the time and the stack trace. */
    public static class CrashInfo implements Serializable {
        public final String threadName;
        public final long time;
        public final String stackTrace;

        public CrashInfo(String threadName, long time, String stackTrace) {
            this.threadName = threadName;
            this.time = time;
            this.stackTrace = stackTrace;
        }
    }

    public static Intent buildErrorIntent(Context context, Class<? extends Activity> restartActivity,
                                          CrashInfo crashInfo) {
        Intent intent = new Intent(context, DefaultErrorActivity.class);
        if (restartActivity != null) {
            intent.putExtra(EXTRA_RESTART_ACTIVITY, restartActivity);
        }
        intent.putExtra(EXTRA_CRASH_INFO, crashInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivity(Intent intent) {
        Serializable cls = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY);
        return cls instanceof Class ? (Class<? extends Activity>) cls : null;
    }

    public static CrashInfo getCrashInfo(Intent intent) {
        Serializable info = intent.getSerializableExtra(EXTRA_CRASH_INFO);
        return info instanceof CrashInfo ? (CrashInfo) info : null;
    }

    /** True when the intent carries the crash's stack trace. */
    public static boolean isDetailsAvailable(Intent intent) {
        CrashInfo info = getCrashInfo(intent);
        return info != null && info.stackTrace != null && !info.stackTrace.isEmpty();
    }

    /** Starts the restart activity in a new task and ends this process. */
    public static void restartApp(Activity activity, Intent intent, CrashInfo crashInfo) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApp(Activity activity, CrashInfo crashInfo) {
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
