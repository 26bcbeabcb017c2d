package com.lornelia.cloud.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The date helper of app.date with the day checks the app's screens use; days are kept as text in
 * the "yyyy/MM/dd" pattern.
 */
public class DateHelper extends app.date.DateHelper {

    public DateHelper() {
        super();
    }

    public DateHelper(String pattern) {
        super(pattern);
    }

    public DateHelper(long millis) {
        super(millis);
    }

    public DateHelper(String pattern, long millis) {
        super(pattern, millis);
    }

    public DateHelper(String pattern, String text) {
        super(pattern, text);
    }

    /** Today as "yyyy/MM/dd". */
    public static String getToday() {
        return today();
    }

    /** The current time in this helper's pattern. */
    public String getNow() {
        return nowString();
    }

    public static boolean isToday(String day) {
        return TextUtils.equals(getToday(), day);
    }

    /**
     * True when the stored day is today or later (a "not again today" mark still holds).
     */
    public static boolean isNotAfterToday(String day) {
        return isNotFuture(day);
    }

    /**
     * True when nowTime is less than seven days after the start day.
     */
    public static boolean isWithinSevenDays(String startTime, long nowTime) {
        if (TextUtils.isEmpty(startTime)) {
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(startTime));
            calendar.add(Calendar.DATE, 7);
            return calendar.getTime().getTime() > nowTime;
        } catch (Exception e) {
            return false;
        }
    }
}
