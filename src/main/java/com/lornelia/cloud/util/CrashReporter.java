/*
 * Installing replaces the thread-wide default uncaught-exception handler. On any crash it turns
 * the stack trace into text, saves it as a tombstone file, starts the crash screen from the
 * application context, and then ends the process. showTombstones only reads back the names of the
 * files already saved in that folder.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;

import com.lornelia.cloud.util.crash.CrashIntentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * The app's crash handler: an uncaught exception is written as a "tombstone" file under the app's
 * files and opens the crash screen (DefaultErrorActivity), which can restart restartActivity.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final String TOMBSTONE_DIR = "tombstones";

    /**
     * The application context is captured so the handler does not keep the caller's context. The
     * handler does not pass the exception on to any earlier default handler.
     */
    public static void install(final Context context, final Class<? extends Activity> restartActivity) {
        final Context app = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            CrashIntentHelper.CrashInfo info = new CrashIntentHelper.CrashInfo(thread.getName(),
                    System.currentTimeMillis(), stack.toString());
            // The record is written before the crash screen starts, because the process is killed
            // right after that.
            writeTombstone(app, info);
            app.startActivity(CrashIntentHelper.buildErrorIntent(app, restartActivity, info));
            // Both the kill and System.exit(10) end the crashed process, so nothing runs on after
            // the handler.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        });
    }

    private static void writeTombstone(Context context, CrashIntentHelper.CrashInfo info) {
        File dir = new File(context.getFilesDir(), TOMBSTONE_DIR);
        dir.mkdirs();
        // There is one file per crash, named by its time in milliseconds plus ".txt". If mkdirs
        // failed, opening the file throws and the error is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, info.time + ".txt"))) {
            out.write(info.stackTrace.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
    }

    /** Logs the names of the crash records kept so far. */
    public static void showTombstones(Context context) {
        File[] files = new File(context.getFilesDir(), TOMBSTONE_DIR).listFiles();
        // listFiles returns null when no crash has created the folder yet.
        if (files == null) {
            return;
        }
        for (File file : files) {
            LogUtil.info(TAG, "tombstone " + file.getName());
        }
    }
}
