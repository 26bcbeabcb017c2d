/*
 * Appends tagged log lines to a daily file under mSaveLogPath. The five level methods each pass a
 * one-character level code to writeToLog. writeToLog builds the file name and the line, creates
 * the directory if needed, and opens the file in append mode for one write per call. Nothing is
 * written while mSaveLogPath is null, and initLog leaves it unchanged, so a caller has to assign
 * the path first.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Environment;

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

public class LogToFile {

    private static final boolean isEnableLog = false;

    private static final char VERBOSE = 'v', DEBUG = 'd', INFO = 'i', WARN = 'w', ERROR = 'e';

    /** 日志的输出格式 */
    public static DateFormat mDateFomat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** 日志文件所在目录 */
    public static String mSaveLogPath;

    private static Date mDate = new Date();

    public static void initLog(Context ctx){
    }

    public static void i(String tag, String msg) {
        writeToLog(INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToLog(DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToLog(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToLog(ERROR, tag, msg);
    }

    public static void v(String tag, String msg) {
        writeToLog(VERBOSE, tag, msg);
    }

    /**
     * Picks the external storage root when storage is mounted or not removable, and otherwise
     * falls back to the app's internal files directory.
     */
    private static String getFilePath(Context context) {
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            filePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;

    }


    /**
     * 打开日志文件并写入日志
     **/
    private static void writeToLog(char mylogtype, String tag, String text) {
        if (mSaveLogPath == null) {
            return;
        }
        BufferedWriter writer = null;
        //日志名称
        String log = "DLlog_" + mDateFomat.format(new Date()) + ".log";
        String logPath = mSaveLogPath + File.separator + log;
        FileOutputStream fos = null;
        // 日志打印格式
        String time = mDateFomat.format(new Date());
        // The prefix uses the same day-only pattern as the file name, so each entry carries the
        // day but no time of day. For an info call with tag "Net", the line is the day, then "i
        // Net", then the message.
        String logInfo = time + " " + mylogtype + " " + tag + " " + text + "\n";
        // 创建日志目录
        File dirs = new File(mSaveLogPath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        try {
            // The true flag opens the file in append mode, so each call adds one line to the day's
            // file instead of overwriting it.
            fos = new FileOutputStream(logPath, true);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(logInfo);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure on one still lets the next run;
            // closing the writer also closes fos beneath it.
            if (writer != null) {
                try {
                    writer.close();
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
