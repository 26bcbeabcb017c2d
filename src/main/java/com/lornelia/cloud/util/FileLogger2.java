/*
 * Appends leveled log lines to one text file per calendar day and also echoes each line to GSLog.
 * Callers run initLogDirectory once to fix savePath, then turn writing on with setEnabled(true).
 * Until then every level method returns without touching disk. The five public level methods all
 * go through the synchronized writeLine. It creates the directory if needed, builds the file name
 * from the current day, and appends one line through an append-mode stream that is opened and
 * closed on each call.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.os.Environment;

import com.lornelia.gamestream.core.utils.GSLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger2 {

    /**
     * Null until initLogDirectory runs. writeLine builds a File from it, and new File((String)
     * null) throws NullPointerException, so that call must come before any enabled write.
     */
    public static String savePath;
    private static boolean enabled = false;  // 默认关闭文件日志写入

    private static final char LEVEL_VERBOSE = 'v';
    private static final char LEVEL_DEBUG = 'd';
    private static final char LEVEL_INFO = 'i';
    private static final char LEVEL_WARN = 'w';
    private static final char LEVEL_ERROR = 'e';

    /**
     * The yyyy-MM-dd pattern gives the day stamp for both the file name and the line prefix, so
     * each calendar day gets its own log file.
     */
    public static DateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Captured once when the class loads; writeLine formats this value, not the current time, into
     * each line prefix.
     */
    private static final Date initTime = new Date();

    public static void debug(String tag, String msg) {
        writeLine(LEVEL_DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        writeLine(LEVEL_ERROR, tag, msg);
    }

    private static String getLogDirectory(Context context) {
        String path;
        // External storage is used when it is mounted or when it is built in (not removable); only
        // a removable card that is not mounted falls back to the app's internal files directory.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                || (!Environment.isExternalStorageRemovable())) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = context.getFilesDir().getPath();
        }
        return path;
    }

    public static void info(String tag, String msg) {
        writeLine(LEVEL_INFO, tag, msg);
    }

    public static void initLogDirectory(Context context) {
        // Logs end up in a DLlog folder under the chosen root.
        savePath = getLogDirectory(context) + File.separator + "DLlog";
        GSLog.info("initLog mSaveLogPath " + savePath);
    }

    public static void setEnabled(boolean isOpenRecord) {
        enabled = isOpenRecord;
    }

    public static void verbose(String tag, String msg) {
        writeLine(LEVEL_VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        writeLine(LEVEL_WARN, tag, msg);
    }

    /**
     * Synchronized on the class so that lines from several threads are appended whole and one
     * after another to the shared file.
     */
    private static synchronized void writeLine(char type, String tag, String msg) {
        if (!enabled) return;
        // 创建目录
        File recordFile = new File(savePath);
        if (!recordFile.exists()) {
            boolean recordFileIsCreate = recordFile.mkdirs();
            GSLog.info("----recordFile.createNewFile--->mkdirs " + recordFileIsCreate);
        }
        // 创建文档
        String fileName = FileLogger2.savePath + File.separator + "DLlog_" + FileLogger2.dateFormat.format(new Date()) + ".log";
        // Line shape: day stamp, level char, tag and message, separated by spaces and ending in a
        // newline; for example info("Net", "up") gives "<day> i Net up".
        String msgFormat = FileLogger2.dateFormat.format(FileLogger2.initTime) + " " + type + " " + tag + " " + msg + "\n";
        File logFile = new File(savePath);
        if (!logFile.exists()) {
            logFile.mkdirs();
        }

        GSLog.info("writeToLog type = " + type + " tag " + tag + " msg " + msg);
        FileOutputStream fos = null;
        BufferedWriter bw = null;

        try {
            // The true flag opens the file in append mode, so earlier lines of the day are kept.
            // An unwritable path surfaces as FileNotFoundException, and that line is dropped after
            // being reported to GSLog.
            fos = new FileOutputStream(fileName, true);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(msgFormat);
            bw.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            GSLog.info("writeToLog FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            GSLog.info("writeToLog IOException " + e.getMessage());
        } finally {
            // Closing the writer flushes it and also closes the wrapped stream; fos is closed
            // separately for the case where the writer was never built.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
