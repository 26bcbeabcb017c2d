package com.lanvivia.voicemodel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** The current time in seconds since the epoch, as the reports sign it. */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getDateToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Whole minutes from start to end (milliseconds). */
    public static int getTimeToTime(long start, long end) {
        return (int) ((end - start) / 60000);
    }
}
