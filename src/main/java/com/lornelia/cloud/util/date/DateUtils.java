/*
 * Static helpers that build an epoch-millisecond value from calendar fields and turn such a value
 * back into date strings, using the default zone and locale of Calendar.getInstance(). Every
 * formatter treats 0 as no value and returns an empty string, and month and day are padded to two
 * digits through padLeft.
 */
package com.lornelia.cloud.util.date;

import java.util.Calendar;

public class DateUtils {
    public DateUtils() {
    }

    /**
     * month follows Calendar's zero-based numbering, so 0 is January and 11 is December.
     */
    public static long toTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    public static String formatDateTime(long timemills) {
        if (timemills == 0L) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timemills);
            StringBuilder builder = new StringBuilder();
            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND. MONTH is zero-based, hence the +1, so month index 2 prints as
            // "03", and 9:07:03 prints as "09:07:03".
            builder.append(calendar.get(1)).append("-").append(padLeft(String.valueOf(calendar.get(2) + 1), 2)).append("-").append(padLeft(String.valueOf(calendar.get(5)), 2)).append(" ").append("" + String.format("%02d", calendar.get(11))).append(":").append(String.format("%02d", calendar.get(12))).append(":").append(String.format("%02d", calendar.get(13)));
            return builder.toString();
        }
    }

    public static String formatWeekDay(long timemills) {
        if (timemills == 0L) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timemills);
            StringBuilder builder = new StringBuilder();
            // Field 3 is WEEK_OF_YEAR and field 5 is DAY_OF_MONTH, each padded and joined by a
            // dot, so week 7 on day 4 gives "07.04".
            builder.append(padLeft(calendar.get(3) + "", 2)).append(".").append(padLeft(calendar.get(5) + "", 2));
            return builder.toString();
        }
    }

    public static String formatCompactDate(long timemills) {
        if (timemills == 0L) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timemills);
            StringBuilder builder = new StringBuilder();
            int data = calendar.get(1) - (calendar.get(2) + 1) + calendar.get(5);
            builder.append(data + "");
            return builder.toString();
        }
    }

    public static String formatDate(long timemills) {
        if (timemills == 0L) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timemills);
            StringBuilder builder = new StringBuilder();
            builder.append(calendar.get(1)).append("-").append(padLeft(String.valueOf(calendar.get(2) + 1), 2)).append(".").append(padLeft(String.valueOf(calendar.get(5)), 2));
            return builder.toString();
        }
    }

    /**
     * Prepends zeros until s reaches len characters. s itself never changes, so the loop runs len
     * - s.length() times, and "7" with len 2 becomes "07". Null and strings already len or longer
     * come back unchanged.
     */
    private static String padLeft(String s, int len) {
        if (s != null && s.length() < len) {
            StringBuilder sb = new StringBuilder(s);

            for(int i = 0; i < len - s.length(); ++i) {
                sb.insert(0, "0");
            }

            return sb.toString();
        } else {
            return s;
        }
    }
}
