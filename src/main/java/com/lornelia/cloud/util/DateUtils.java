/*
 * Converts between epoch milliseconds, Date and Calendar objects and "yyyy-MM-dd HH:mm:ss" style
 * strings. It also works out calendar-based differences and builds short display labels such as
 * relative times and durations. The class holds no static state, and each method creates its own
 * SimpleDateFormat or Calendar, so calls never share formatter state. Methods that parse text
 * catch a parse failure and return a fixed fallback (empty string, 0, "0", false or the current
 * date) instead of throwing. Only getCurrentDateTime, getCurrentDate and getCurrentTimeMillisGmt8
 * pin GMT+8; the rest use the device's default zone. dayDiff feeds hourDiff, which feeds
 * minuteDiff, so all three agree on day boundaries.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间工具类
 *
 */
public class DateUtils {

    /**
     * Formats the current instant in GMT+8 whatever the device zone is; the fallback getNow gives
     * the same pattern in the default zone instead.
     */
    public static String getCurrentDateTime() {
        String gmt8Time = null;
        try {
            //1.给timeFormat指定东8区时区
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // TimeZone.getTimeZone returns GMT instead of throwing for an ID it cannot resolve, so
            // a bad ID would shift the result rather than reach the catch.
            TimeZone gmtZone = TimeZone.getTimeZone("GMT+8:00");
            timeFormat.setTimeZone(gmtZone);
            //2.拿到东8区的时间
            gmt8Time = timeFormat.format(new Date());
            return gmt8Time;
        } catch (Exception e) {
            e.printStackTrace();
            return getNow();
        }
    }

    /**
     * Date-only counterpart of getCurrentDateTime; near midnight it can differ from getToday,
     * which uses the default zone: 20:00 on a UTC device is already the next day in GMT+8.
     */
    public static String getCurrentDate() {
        String gmt8Time = null;
        try {
            //1.给timeFormat指定东8区时区
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone gmtZone = TimeZone.getTimeZone("GMT+8:00");
            timeFormat.setTimeZone(gmtZone);
            //2.拿到东8区的日期
            gmt8Time = timeFormat.format(new Date());
            return gmt8Time;
        } catch (Exception e) {
            e.printStackTrace();
            return getToday();
        }
    }

    /**
     * Formatting now in GMT+8 and parsing it back with the same zone returns the current instant
     * with its milliseconds cut off, so 750 ms past a second becomes 0 ms past it. The zone itself
     * does not shift the value. The fallback returns System.currentTimeMillis() without
     * truncation.
     */
    public static Long getCurrentTimeMillisGmt8() {//获取unix时间戳
        String gmt8Time = null;
        try {
            //1.给timeFormat指定东8区时区
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TimeZone gmtZone = TimeZone.getTimeZone("GMT+8:00");
            timeFormat.setTimeZone(gmtZone);
            //2.拿到东8区的时间
            gmt8Time = timeFormat.format(new Date());
            //3.解析此时的时间
            Date timeNow = timeFormat.parse(gmt8Time);
            //4.拿到此时的时间内的long值
            return timeNow.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * Compares calendar days in the default zone, not 24-hour spans. Across year changes it adds
     * the length of each year from the earlier one up to the later. Jan 2 (day 2) against Dec 30 of
     * a 365-day year (day 364) gives 2 - 364 + 365 = 3; swapped, it gives -3.
     */
    public static int dayDiff(long newTime, long oldTime) {//获取两个时间相差几天
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(newTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(oldTime);
        int year = cal.get(Calendar.YEAR);
        int years = cal2.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int days = cal2.get(Calendar.DAY_OF_YEAR);
        //如果年不相等
        int value = year - years;
        // The newer time is in a later year, so the days of every year from the older year up to,
        // but not including, the newer one are added.
        if (value > 0) { //大于0，表示year>years
            return day - days + daysInYears(cal2, year);
        } else if (value < 0) {
            // Mirrors the branch above with the roles swapped, so swapping the arguments flips the
            // sign of the result.
            return day - days - daysInYears(cal, years);
        } else {
            return day - days;
        }
    }

    /**
     * Sums getActualMaximum(DAY_OF_YEAR), 365 or 366, for each year from from's year up to but
     * excluding toYear; it returns 0 when toYear is not later. It works on a clone, so the
     * caller's Calendar is not moved.
     */
    private static int daysInYears(Calendar from, int toYear) {
        Calendar c = (Calendar) from.clone();
        // Moving to day 1 before changing the year keeps day 366 of a leap year from rolling into
        // the following year when a 365-day year is set.
        c.set(Calendar.DAY_OF_YEAR, 1);
        int total = 0;
        for (int y = c.get(Calendar.YEAR); y < toYear; y++) {
            c.set(Calendar.YEAR, y);
            total += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return total;
    }

    /**
     * Counts hour-of-day boundaries rather than elapsed time: dayDiff times 24 plus the
     * hour-of-day difference. New at 01:10 and old at 23:50 the day before gives 1 - 23 + 24 = 2,
     * though only 80 minutes passed.
     */
    public static int hourDiff(long newTime, long oldTime) { //获取两个时间相差几小时
        int hour, hours, dayOfYear;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(newTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(oldTime);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        hours = cal2.get(Calendar.HOUR_OF_DAY);
        dayOfYear = hour - hours + dayDiff(newTime, oldTime) * 24;
        return dayOfYear;
    }

    /**
     * Builds on hourDiff the same way: for the 01:10 / 23:50 pair, 10 - 50 + 2 * 60 = 80. Seconds
     * are ignored, so 00:00:59 and 00:01:00 differ by 1.
     */
    public static int minuteDiff(long newTime, long oldTime) { //获取两个时间相差几分钟
        int minute, minutes, dayOfYear;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(newTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(oldTime);
        minute = cal.get(Calendar.MINUTE);
        minutes = cal2.get(Calendar.MINUTE);
        dayOfYear = minute - minutes + hourDiff(newTime, oldTime) * 60;
        return dayOfYear;
    }

    /**
     * time must be yyyy-MM-dd HH:mm:ss. If it does not parse, an empty string is returned.
     */
    public static String formatDateString(String formatStr, String time) {//转换年月日
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long t = 0;
        try {
            t = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // The parsed instant is rendered again with the caller's pattern in the default zone. An
        // invalid formatStr makes the SimpleDateFormat constructor throw IllegalArgumentException,
        // which is not caught here.
        sdf = new SimpleDateFormat(formatStr);
        Date date = new Date(t);
        return sdf.format(date);
    }

    /**
     * Same pattern as getNow and getCurrentDateTime's fallback, in the default zone.
     */
    public static String getNowFormatted() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }

    public static int calculateMinutes(long time, long endtime) {
        //计算两个时间相差的分钟数，不足一分钟按一分钟算
        long c = endtime - time;
        // c / 60 / 1000 truncates toward zero, and the remainder check rounds any partial minute
        // up: 61000 ms gives 1, then 2, while 60000 ms stays 1. For a negative span the remainder
        // is never positive, so -61000 only truncates to -1.
        int minute = (int) ((c / 60) / 1000);
        long fenzeng = c % 60000;
        if (fenzeng > 0) {
            minute++;
        }
        return minute;
    }

    public static int secondsBetween(long endTime, long startTime) {
// 用时间差计算秒数
        long between = (endTime - startTime) / 1000;// 除以1000是为了转换成秒
        return (int) between;
    }

    /**
     * If oldTime does not parse, 0 is returned.
     */
    public static int secondsSince(long millisecond, String oldTime) {// 获得距离现在的间隔时间 结果为秒
//这个的时间毫秒值和从格林威治时间到指定格式时间的毫米值
        SimpleDateFormat sdClasses = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Logs both times before parsing, the first rendered in the default zone.
        LogUtil.logObject("---->间隔秒" + sdClasses.format(new Date(millisecond)) + "___" + oldTime);
        long classesTime = 0L;
        try {
            classesTime = sdClasses.parse(oldTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

// 用传入的时间减去以前的时间得到距离以前某一时刻的毫秒数
        long cc = millisecond - classesTime;
        // millisecond minus the parsed time, read in the default zone and truncated to whole
        // seconds; an oldTime in the future gives a negative count.
        return (int) (cc / 1000);
    }

    public static String getWeekdayName(Date date, Context context) {
        // Names are listed in Calendar order with Sunday first, so DAY_OF_WEEK (1 for Sunday
        // through 7 for Saturday) minus one indexes straight into the array; the guard keeps the
        // index from going below 0.
        String[] weekDays = {
                context.getString(R.string.sunday), context.getString(R.string.monday),
                context.getString(R.string.tuesday), context.getString(R.string.wednesday),
                context.getString(R.string.thursday), context.getString(R.string.friday),
                context.getString(R.string.saturday)
        };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeekIndex < 0) {
            dayOfWeekIndex = 0;
        }
        return weekDays[dayOfWeekIndex];
    }

    public static String formatDate(long timestamp) {
        // Any value whose decimal text is shorter than 13 characters is read as seconds and scaled
        // to milliseconds, so a 10-digit second count and its millisecond form render the same
        // default-zone day.
        if (("" + timestamp).length() < 13) {//如果时间戳是10位的，就加后3位，使它成为13位数的毫秒
            timestamp = timestamp * 1000;
        }
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 判断日期是否是当月
     */
    public static boolean isSameMonth(Date data) {
        Calendar c1 = Calendar.getInstance();//当前时间
        c1.setTimeInMillis(System.currentTimeMillis());

        Calendar c2 = Calendar.getInstance();
        c2.setTime(data);
        // True only when both year and month match the current time in the default zone; the same
        // month in another year gives false.
        return c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR) && (c2.get(Calendar.MONTH)) == (c1.get(Calendar.MONTH));
    }

    /**
     * 判断两个时间是否是同1天
     */
    public static boolean isSameDay(long time1, long time2) {
        // The 24-hour shortcut skips the zone work for times far apart; a gap of exactly 24 hours
        // already counts as different days.
        long timeDiff = time1 - time2;
        TimeZone currTimeZone = TimeZone.getDefault();
        // 如果 时间差大于或等于24小时肯定不是同一天
        if (timeDiff >= (24 * 60 * 60 * 1000) || timeDiff <= (-24 * 60 * 60 * 1000)) {
            return false;
        }

        // 时间差小于24小时也不一定是同一天，
        // 例如 某日 23:59:59 和 次日 00:00:01 相差也不到24小时，
        // 但实际上是不同的两天

        // 这就需要加入当前时间所在时区的差
        // 不然在中国使用UTC计算的时间都是错误的。中国与UTC相差8个小时时间差
        // （早上8点在UTC相当于凌晨12点）
        long day1 = toEpochDay(time1, currTimeZone);
        long day2 = toEpochDay(time2, currTimeZone);

        return (day1 == day2);
    }


    /**
     * 返回一天计数
     *
     * @return 一天计数
     */
    private static long toEpochDay(long milliSeconds, TimeZone timezone) {
        long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
        // Adds the zone's offset at that instant, daylight saving included, so dividing by a day's
        // length gives a local day number. In GMT+8, 20:00 UTC and 23:00 UTC both move to the next
        // local day and compare equal.
        long time = milliSeconds + timezone.getOffset(milliSeconds);
        return time / DAY_IN_MILLISECONDS;
    }

    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDayString(String date, String date2) {
        // Both strings are parsed in the default zone and compared with isSameDay; if either fails
        // to parse the answer is false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        long time2 = 0;
        try {
            time = sdf.parse(date).getTime();
            time2 = sdf.parse(date2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return isSameDay(time, time2);
    }

    public static String formatSeconds(int timeMs) {
        // timeMs is split as a count of seconds, and hours are not wrapped at 24, so 3725 gives
        // 01:02:05 and 90000 gives 25:00:00.
        long totalSeconds = timeMs;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        LogUtil.logObject("timeMs=" + timeMs);
        return new Formatter().format("%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }


    /**
     * 格式化为 xx*天xx*小时xx*分钟
     *
     * @param time 秒
     */
    public static String formatDuration(long time) {
        final long DAY_M = 86400;
        final long HOUR_M = 3600;
        final long MINUTE_M = 60;
        long day, hour, minute, second;
        // Peels off whole days, hours and minutes in turn: 90061 gives 1 day, 1 hour, 1 minute and
        // 1 second, shown as 1天1小时1分钟. Zero days or zero hours are left out.
        day = time / DAY_M;
        time = time - day * DAY_M;
        hour = time / HOUR_M;
        time = time - hour * HOUR_M;
        minute = time / MINUTE_M;
        second = time - minute * MINUTE_M;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append("分钟");
        } else {
            if (second > 0) {
                sb.append(1);
                sb.append("分钟");
            } else {
                sb.append(0);
                sb.append("分钟");
            }
        }
        return sb.toString();
    }

    /**
     * 格式化为 xx时xx分xx秒
     *
     * @param time 秒
     */
    public static String formatHms(long time) {
        final long HOUR_M = 3600;
        final long MINUTE_M = 60;
        long hour, minute, second;
        // Hours are not capped, so 3725 gives 01, 02 and 05 with the localized hour, minute and
        // second labels between them. The labels are read through AppInfo.getContext(), which must
        // return a usable Context.
        hour = time / HOUR_M;
        time = time - hour * HOUR_M;
        minute = time / MINUTE_M;
        second = time - minute * MINUTE_M;
        return poleZero(hour) + AppInfo.getContext().getString(R.string.hours) + poleZero(minute) + AppInfo.getContext().getString(R.string.minutes) + poleZero(second) + AppInfo.getContext().getString(R.string.second);
    }

    private static String poleZero(long temp) {
        // Pads only 0 to 9 with a leading zero; negative and multi-digit values pass through
        // unchanged.
        return temp >= 0 && temp < 10 ? "0" + temp : temp + "";
    }

    public static Date parseYearMonth(String date) {
        // Parses yyyy-MM to midnight on the first of that month in the default zone; if parsing
        // fails, the current date and time set here are returned.
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    private static float toMinuteValue(int second) {
        int hour = 0;
        int minuteWhole = 0;
        int minutePieced = 0;
        float returnValue = 0.0f;
        // Turns seconds into minutes as whole hours times 60, plus whole minutes, plus the
        // leftover seconds divided by 60 through BigDecimalUtils with 2 as the scale argument,
        // read back as a float. For example, 6000 gives hour 1, remainder 2400, 40 whole minutes
        // and no leftover, so 100.
        if (second <= 3600) {//不超过一小时
            minuteWhole = second / 60;
            minutePieced = second % 60;
            if (minutePieced == 0) {
                minutePieced = 0;
            }
        } else {//大于一小时
            // Above one hour, a remainder of 60 seconds or less is kept as seconds, so 3660
            // becomes 60 whole minutes plus 60 / 60, that is 61.
            hour = second / 3600;
            minutePieced = second % 3600;
            if (minutePieced != 0) {//1小时40分钟
                if (minutePieced <= 60) {//不超过一分钟，余下的秒数原样保留
                    minuteWhole = 0;
                } else {
                    minuteWhole = minutePieced / 60;
                    minutePieced = minutePieced % 60;
                    if (minutePieced == 0) {
                        minutePieced = 0;
                    }
                }
            } else {
                minutePieced = 0;
            }
        }

        String minuteStr = "" + minutePieced;
        String minuteStrB = BigDecimalUtils.divide2(minuteStr, "60", 2);
        returnValue = Float.parseFloat(minuteStrB);

        int hourInt = hour * 60;
        int result1 = hourInt + minuteWhole;
        String result1Str = (float) result1 + "";
        String result3Str = BigDecimalUtils.add2(result1Str, returnValue + "", 2);
        returnValue = Float.parseFloat(result3Str);
        return returnValue;
    }

    public static float getDurationMinutes(long start, long end) {
        float second = 0f;
        try {
            // The whole-second span goes through a string to Integer.parseInt; a span beyond int
            // range throws NumberFormatException, which is caught and leaves 0.
            String tt = "" + (end - start) / 1000;//单位秒
            int time = Integer.parseInt(tt);
            second = toMinuteValue(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return second;
    }

    public static long parseToMillis(String dateTime) {
        // Text that does not parse returns 0.
        SimpleDateFormat dateFormatss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = dateFormatss.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return d.getTime();

    }

    public static String parseToMillisString(String dateTime) {
        // Returns "0", as parseToMillis returns 0, when the text does not parse.
        SimpleDateFormat dateFormatss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = dateFormatss.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
        return String.valueOf(d.getTime());

    }

    public static String formatYearMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    public static String toMonthDayTime(String date) {
        // Input must be yyyy-MM-dd HH:mm:ss; on a parse failure an empty string is returned.
        SimpleDateFormat dateFormatss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date d = null;
        try {
            d = dateFormatss.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format.format(d);
    }

    public static String toDateOnly(String date) {//只要时间的年月日部分
        SimpleDateFormat dateFormatss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // Text not in yyyy-MM-dd HH:mm:ss gives an empty string.
            d = dateFormatss.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format.format(d);
    }

    public static String toMinuteString(String date) {
        SimpleDateFormat dateFormatss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Reformatting without the seconds field drops the seconds; text that does not parse gives
        // an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = dateFormatss.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format.format(d);
    }

    public static String formatDurationShort(int minutes) {
        String durationStr = "";
        final int DAY_M = 60 * 24;
        final int HOUR_M = 60;
        // Only the largest whole unit is reported, truncated: 1500 gives 1天, 90 gives 1小时 and 59
        // gives 59分钟.
        if (minutes >= DAY_M) {
            durationStr = minutes / DAY_M + "天";
        } else if (minutes >= HOUR_M) {
            durationStr = minutes / HOUR_M + "小时";
        } else {
            durationStr = minutes + "分钟";
        }
        return durationStr;
    }

    public static Calendar getEpochCalendar() {// 年份设为1970的当前日历
        Calendar calendar = Calendar.getInstance();
        // Only the year changes; month, day and time of day stay those of now. Calendar is lenient
        // by default, so a February 29 would roll to March 1 in 1970 when the fields are
        // recomputed.
        calendar.set(Calendar.YEAR, 1970);
        return calendar;
    }

    public static int dayOfMonthDiff(boolean earlier, long createTime) {//返回当前日期的日减去创建时间的日
        String pattern = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date now = new Date(System.currentTimeMillis());// 当前时间
        Date create = new Date(createTime);// 创建时间

        // Only the day-of-month numbers are compared, formatted with dd in the default zone, and
        // the month is ignored: now on the 3rd against a creation on the 28th gives -25.
        int nowMonth = Integer.parseInt(sdf.format(now));
        int userMonth = Integer.parseInt(sdf.format(create));


        return nowMonth - userMonth;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getRelativeTime(String date) {
        String formatTimeStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = sdf.parse(date).getTime();
            if (("" + time).length() < 13) {//如果时间戳是10位的，就加后3位，使它成为13位数的毫秒
                time = time * 1000;
            }
            // Elapsed milliseconds since the parsed time, which was read in the default zone.
            long lTime = System.currentTimeMillis() - time;

            // lTime / 60000 is long division, so the label shows whole minutes: 150000 ms gives
            // 2分钟前.
            if (lTime < 60 * 60 * 1000) {//小于一小时
                if ((int) Math.ceil(lTime / 60000) == 60) {
                    formatTimeStr = "1小时前";
                } else {
                    formatTimeStr = (int) Math.ceil(lTime / 60000) + "分钟前";
                }
            } else if (lTime < 24 * 60 * 60 * 1000) {
                if ((int) Math.ceil(lTime / 3600000) == 24) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    formatTimeStr = format.format(time);
                } else {
                    formatTimeStr = (int) Math.ceil(lTime / 3600000) + "小时前";
                }
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                formatTimeStr = format.format(time);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, leaves the empty string.
            e.printStackTrace();
        }
        return formatTimeStr;
    }

    public static long parseDateMillis(String date) {
        // Returns midnight at the start of that day in the default zone, or 0 when the text does
        // not parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = format.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatDateTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeStamp);
        return sdf.format(date);
    }

    /**
     * 当前时间毫秒加上固定偏移量
     */
    public static long getElapsedMillis() {
        return System.currentTimeMillis() - -1702967296L;
    }

    /**
     * 得到本周指定星期几的日期（周日视为本周最后一天）
     *
     * @param pattern 日期格式
     * @param sign    Calendar.DAY_OF_WEEK 的值，1 表示周日，2 表示周一，其他类似
     */
    private static String formatWeekday(String pattern, int sign) {
        String preMonday = null;
        try {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat df = new SimpleDateFormat(pattern); //设置日期格式
            // sign - dayOfWeek steps to the target day. For Sunday (1) the step becomes forward:
            // on a Wednesday (4), -3 turns into 4 and lands on the coming Sunday. When today
            // already is the target day, today is formatted.
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == sign) {
                preMonday = df.format(c.getTime());
            } else {
                int d = 0;
                d = sign - dayOfWeek;
                if (sign == 1)
                    d = 7 - Math.abs(d);
                c.add(Calendar.DATE, d);
                preMonday = df.format(c.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preMonday;
    }

    public static String getFirstDayOfMonth(String pattern) {
        String preMonday = null;
        try {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat df = new SimpleDateFormat(pattern); //设置日期格式
            // Only the day of month is set to 1; the current time of day is kept.
            c.set(Calendar.DATE, 1);
            preMonday = df.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preMonday;
    }

    /**
     * 智能聊天时室相应的时间格式化
     */
    public static String formatSmartTime(long timeStamp) {

        String formatTimeStr = "";
        // Same rule as formatDate: values shorter than 13 digits are read as seconds.
        if (("" + timeStamp).length() < 13) {//如果时间戳是10位的，就加后3位，使它成为13位数的毫秒
            timeStamp = timeStamp * 1000;
        }

        try {
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.setTime(new Date(System.currentTimeMillis()));//当前时间

            Calendar otherCalendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//年月日
            otherCalendar.setTime(new Date(timeStamp));//所传时间

            //当前年份
            int timeFlag = otherCalendar.get(Calendar.YEAR) - todayCalendar.get(Calendar.YEAR);
            if (timeFlag == 0) {//当年
                // Within one year, the day-of-year gap picks the label: 0 shows HH:mm, -1 and -2
                // add the yesterday and day-before prefixes, and any other gap, future days
                // included, shows MM-dd. Across a year change, even one day back, the full
                // yyyy-MM-dd is used.
                int dayFlag = otherCalendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR);//今年的具体时间

                formatTimeStr = (new SimpleDateFormat("HH:mm")).format(timeStamp);
                switch (dayFlag) {
                    case 0:
                        break;
                    case -1:
                        formatTimeStr = "昨天  " + formatTimeStr;
                        break;
                    case -2:
                        formatTimeStr = "前天  " + formatTimeStr;
                        break;
                    default:
                        formatTimeStr = dateFormat.format(timeStamp);
                        // substring(5) strips the leading "yyyy-", leaving MM-dd.
                        formatTimeStr = formatTimeStr.substring(5);
                        break;
                }

            } else {
                formatTimeStr = dateFormat.format(timeStamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatTimeStr;


    }


    /**
     * 智能聊天时室相应的时间格式化，超过两天的原样返回
     */
    public static String formatRelativeDay(String date) {

        String returnDate = date;
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = sdf.parse(date).getTime();
            // Counts whole 24-hour periods, not calendar days: 30 hours ago gives 1 and 昨天, while
            // 10 hours ago gives 0 and shows only HH:mm even if that was yesterday. A future time
            // also gives 0 or less, so it shows HH:mm. Three or more periods return the input
            // unchanged.
            long lTime = (System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000);

            SimpleDateFormat newsdf = new SimpleDateFormat("HH:mm");
            if (lTime < 1) {
                returnDate = newsdf.format(time);

            } else if (lTime == 1) {
                returnDate = "昨天 " + newsdf.format(time);

            } else if (lTime == 2) {
                returnDate = "前天 " + newsdf.format(time);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Text that does not parse yields an empty string, not the input.
            returnDate = "";
        }
        return returnDate;
    }


    /**
     * 获取指定小时之前的时间
     */
    public static String getHoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        // A value below zero relies on lenient Calendar rollover: going 5 hours back from 02:00
        // sets -3, which resolves to 21:00 the previous day.
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) - hours);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 获取当前时间
     */
    public static Calendar getNowCalendar() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        return date;
    }

    /**
     * 返回字符串时间 如：yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));
    }

    public static String getThisMonth() {
        return new SimpleDateFormat("yyyy-MM")
                .format(new Date(System.currentTimeMillis()));
    }

    /**
     * 返回字符串现在时间点 如：yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
    }

    /**
     * 返回字符串现在时间点 如：yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getNowWithMillis() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                .format(new Date(System.currentTimeMillis()));
    }

}
