/*
 * Wraps one mutable Calendar together with an optional date pattern, so callers can shift a moment
 * by days, months or other fields, read its fields, format it and parse text into it. Each method
 * that takes date text (compareWith, isAfter, isBefore, diffDays, diffSeconds, diff) parses it
 * with this instance's pattern, or with a class-wide default shared by every instance that has no
 * pattern of its own. The step and add methods change the calendar in place, and clone gives an
 * independent copy. diff breaks the gap between two moments into calendar fields from years down
 * to milliseconds, and DateDiff can print that breakdown or render it through a letter-run
 * template.
 */
package app.date;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间助手类
 */
public class DateHelper implements Cloneable {

    //日历时间
    private Calendar calendar = null;

    /**
     * Null means getPattern falls back to the static default, so instances without their own
     * pattern follow later setDefaultPattern calls.
     */
    private String pattern = null;

    //默认格式化模式
    private static String defaultPattern = "yyyy/MM/dd HH:mm:ss.SSS";

    //指定日期时间格式化
    public final static String millisPattern = "yyyy/MM/dd HH:mm:ss.SSS";
    public final static String secondPattern = "yyyy/MM/dd HH:mm:ss";
    public final static String dashSecondPattern = "yyyy-MM-dd HH:mm:ss";
    public final static String compactSecondPattern = "yyyyMMddHHmmss";
    public final static String dayPattern = "yyyy/MM/dd";
    public final static String dashDayPattern = "yyyy-MM-dd";
    public final static String compactDayPattern = "yyyyMMdd";

    /**
     * Formats the current moment with dayPattern, so the time of day is dropped from the result.
     */
    public static String today() {
        return new DateHelper(dayPattern, System.currentTimeMillis()).toString();
    }


    /**
     * Starts at the current moment in the default time zone and locale, with no own pattern.
     */
    public DateHelper() {
        calendar = Calendar.getInstance();
    }

    public DateHelper(String pattern) {
        calendar = Calendar.getInstance();
        this.pattern = pattern;
    }

    public DateHelper(long millis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
    }

    public DateHelper(String pattern, long millis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        this.pattern = pattern;
    }

    /**
     * The boolean from parse is discarded, so text that does not match the pattern leaves the
     * helper at the current moment.
     */
    public DateHelper(String pattern, String text) {
        calendar = Calendar.getInstance();
        this.pattern = pattern;
        parse(text);
    }

    //设置时间戳
    public void setMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    //对时间
    public long compareWith(String time1) {
        // Round-trips this moment through its pattern so only the fields the pattern shows take
        // part; with dayPattern both sides are compared at midnight.
        DateHelper dt1 = new DateHelper(this.getPattern(), this.toString());
        DateHelper dt2 = new DateHelper(this.getPattern(), time1);
        // Gives a negative, zero or positive result as this moment is before, equal to or after
        // time1; time1 text that fails to parse leaves dt2 at the current moment.
        return dt1.calendar.compareTo(dt2.calendar);
    }

    //设置格式化模式
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    //未设置时返回默认模式
    public String getPattern() {
        String pattern = this.pattern;
        // The static default is read at call time, not at construction, so a later
        // setDefaultPattern changes the result.
        return pattern == null ? defaultPattern : pattern;
    }

    public long getMillis() {
        return calendar.getTimeInMillis();
    }

    //返回年份 , 月份 ,日期
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar.MONTH counts from 0, so January gives 1 here; setDateTime undoes this with
        // month - 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDaysInMonth() {
        // Depends on the month and year currently held, e.g. 29 for February 2024 and 28 for
        // February 2023.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //返回小时
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    //分钟
    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    //秒钟
    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getMillisecond() {
        return calendar.get(Calendar.MILLISECOND);
    }


    //前一天
    public void previousDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
    }

    //前一月
    public void previousMonth() {
        // Calendar.add clamps the day when the target month is shorter, so March 31 becomes the
        // last day of February rather than rolling into March; the same holds for nextMonth and
        // addMonths.
        calendar.add(Calendar.MONTH, -1);
    }

    //前一年
    public void previousYear() {
        calendar.add(Calendar.YEAR, -1);
    }

    //月最后日子
    public void setToMonthEnd() {
        // The maximum is taken for the month currently held, so this must run after any month
        // change; the time of day is left as it is.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
    }

    //月首
    public void setToMonthStart() {
        calendar.set(Calendar.DATE, 1);
    }

    //下一天
    public void nextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    //下一月
    public void nextMonth() {
        calendar.add(Calendar.MONTH, 1);
    }

    //下一年
    public void nextYear() {
        calendar.add(Calendar.YEAR, 1);
    }

    //按当前模式格式化
    @Override
    public String toString() {
        return format2(getPattern());
    }

    //是否是未来时间
    public static boolean isNotFuture(String time) {
        // True only for non-empty text whose day, parsed with dayPattern, is today or later; text
        // that fails to parse compares today's midnight with the current moment and so also gives
        // true.
        return !TextUtils.isEmpty(time) && new DateHelper(dayPattern, System.currentTimeMillis()).compareWith(time) <= 0;
    }

    //设置默认
    public static void setDefaultPattern(String pattern) {
        // Ignoring null keeps getPattern from ever returning null; the change is static and
        // reaches every instance without its own pattern.
        if (pattern != null)
            defaultPattern = pattern;
    }

    //是否在指定时间之后
    public boolean isAfter(String time) {
        return compareWith(time) > 0;
    }

    //是否在指定时间之前
    public boolean isBefore(String time) {
        return compareWith(time) < 0;
    }

    //添加毫秒
    public DateHelper addMillis(int diff) {
        // Each add method changes this instance in place and returns it so calls can be chained,
        // e.g. addDays(1).addHours(-2).
        calendar.add(Calendar.MILLISECOND, diff);
        return this;
    }

    //添加分钟
    public DateHelper addMinutes(int diff) {
        calendar.add(Calendar.MINUTE, diff);
        return this;
    }

    //添加小时
    public DateHelper addHours(int diff) {
        calendar.add(Calendar.HOUR_OF_DAY, diff);
        return this;
    }

    //添加秒
    public DateHelper addSeconds(int diff) {
        calendar.add(Calendar.SECOND, diff);
        return this;
    }

    //添加月
    public DateHelper addMonths(int diff) {
        calendar.add(Calendar.MONTH, diff);
        return this;
    }

    //添加天
    public DateHelper addDays(int diff) {
        calendar.add(Calendar.DAY_OF_MONTH, diff);
        return this;
    }

    public DateHelper addYears(int diff) {
        calendar.add(Calendar.YEAR, diff);
        return this;
    }

    //复制
    @Override
    public DateHelper clone() {
        DateHelper dateHelper = new DateHelper();
        // The calendar is cloned so later add or set calls on the copy leave this instance
        // unchanged; the pattern string is shared, as strings are immutable.
        dateHelper.calendar = (Calendar) this.calendar.clone();
        dateHelper.pattern = pattern;
        return dateHelper;
    }


    public long diffDays(String time2) {
        DateHelper dt = new DateHelper(this.getPattern(), time2);
        // Copying this moment's time of day onto the parsed date aligns both sides, e.g. this
        // 2024/03/10 15:00 with text 2024/03/12 gives dt 2024/03/12 15:00 and a result of 2.
        dt.calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        dt.calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        dt.calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        dt.calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
        // Positive when time2 is later than this moment and negative when earlier; long division
        // truncates toward zero, so a part-day remainder is dropped.
        return -(this.getMillis() - dt.getMillis()) / 86400000L;
    }

    public long diffSeconds(String time2) {
        DateHelper dt = new DateHelper(this.getPattern(), time2);
        // Copying the millisecond field drops the sub-second part unless the pattern parses it,
        // e.g. this 10:00:00.750 against 10:01:30 gives 90.
        dt.calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
        return -(this.getMillis() - dt.getMillis()) / 1000L;
    }

    public DateDiff diff(String time2) {
        DateHelper dt2 = new DateHelper(this.getPattern(), time2);
        // time2 is parsed with this instance's pattern, while this side keeps its full calendar
        // precision.
        return computeDiff(this.calendar, dt2.calendar);
    }

    /**
     * Inner class, so each instance belongs to a DateHelper; computeDiff sets sign to -1 when the
     * compared text lies before the owning moment, 1 when after and 0 when equal.
     */
    public class DateDiff {
        //年
        public int years;
        //月
        public int months;
        //日
        public int days;
        //小时
        public int hours;
        //分钟
        public int minutes;
        //秒
        public int seconds;
        //毫秒
        public int milliseconds;
        //正负号
        public int sign = 1;

        @Override
        public String toString() {
            // A zero sign, for equal moments, takes the same prefix as a positive one; all seven
            // fields follow, each with its unit label.
            return (sign < 0 ? "超过" : "还有") + "" + years + "年" + months + "月" + days + "天"
                    + hours + "时" + minutes + "分" + seconds + "秒" + milliseconds + "毫";
        }

        /**
         * Renders through the enclosing formatDiff, e.g. "HH:mm" with 5 hours and 7 minutes gives
         * 05:07.
         */
        public String format3(String format) {
            return formatDiff(format, this);
        }
    }

    private DateDiff computeDiff(Calendar lhs, Calendar rhs) {
        DateDiff diffData = new DateDiff();
        // Negating compareTo makes sign positive when rhs is the later moment.
        diffData.sign = -lhs.compareTo(rhs);

        //保证 lhs 为较晚的时间
        if (diffData.sign >= 0) {
            // Equal moments also swap, which changes nothing since every difference is then zero.
            Calendar tmp = rhs;
            rhs = lhs;
            lhs = tmp;
        }

        diffData.years = lhs.get(Calendar.YEAR) - rhs.get(Calendar.YEAR);
        diffData.months = lhs.get(Calendar.MONTH) - rhs.get(Calendar.MONTH);
        diffData.days = lhs.get(Calendar.DAY_OF_MONTH) - rhs.get(Calendar.DAY_OF_MONTH);
        diffData.hours = lhs.get(Calendar.HOUR_OF_DAY) - rhs.get(Calendar.HOUR_OF_DAY);
        diffData.minutes = lhs.get(Calendar.MINUTE) - rhs.get(Calendar.MINUTE);
        diffData.seconds = lhs.get(Calendar.SECOND) - rhs.get(Calendar.SECOND);
        diffData.milliseconds = lhs.get(Calendar.MILLISECOND) - rhs.get(Calendar.MILLISECOND);

        // Borrows run from the smallest field up and can cascade, e.g. lhs 2023/03/01 10:00 and
        // rhs 2023/01/31 12:00 start as 2 months, -30 days, -2 hours; hours become 22 and days
        // -31, then days add January's 31 to reach 0 and months drop to 1.
        if (diffData.milliseconds < 0) {
            diffData.milliseconds += 1000;
            diffData.seconds -= 1;
        }
        if (diffData.seconds < 0) {
            diffData.seconds += 60;
            diffData.minutes -= 1;
        }
        if (diffData.minutes < 0) {
            diffData.minutes += 60;
            diffData.hours -= 1;
        }
        if (diffData.hours < 0) {
            diffData.hours += 24;
            diffData.days -= 1;
        }
        if (diffData.days < 0) {
            // A day borrow adds the length of the earlier moment's month, as January supplies 31
            // in the trace above.
            diffData.days += rhs.getActualMaximum(Calendar.DAY_OF_MONTH);
            diffData.months -= 1;
        }
        if (diffData.months < 0) {
            diffData.months += 12;
            diffData.years -= 1;
        }

        return diffData;
    }

    public String format2(String pattern) {

        // A new formatter is built on every call with the default locale; an invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException here.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public boolean parse(String text) {
        // SimpleDateFormat is lenient by default, so values such as month 13 roll over instead of
        // failing; any exception, including null or unmatched text, returns false and leaves the
        // calendar unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(getPattern(), Locale.getDefault());
        try {
            Date dt = sdf.parse(text);
            calendar.setTime(dt);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    //一次设置所有日期时间，month 从 1 开始
    public final void setDateTime(int year, int month, int day,
                             int hour, int minute, int second, int millisecond) {
        // Calendar.set with six fields leaves milliseconds as they were, so the second call is
        // needed; out-of-range values roll over under Calendar's default leniency.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
    }

    //当前时间
    public String nowString() {
        // Uses this instance's pattern but not its calendar, so the held moment is not read or
        // changed.
        return new DateHelper(System.currentTimeMillis()).format2(getPattern());
    }

    public String formatMillis(long millis) {
        // Formats any timestamp with this pattern through a temporary helper, leaving this one
        // unchanged.
        return new DateHelper(this.getPattern(), millis).toString();
    }


    /**
     * Reads numbers from text by the layout of pattern: each run of field letters starts where the
     * previous value ended plus one character, and ends where the literal text that follows the
     * run in pattern first occurs, or after as many characters as the run has when nothing
     * follows.
     */
    private DateDiff parseFields(String pattern, String text) {
        DateDiff diffData = new DateDiff();
        String regEx = "[yMdHmsS]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(pattern);

        int nextFindStartIndex = 0;
        int itemCount = 0;
        int start = 0;
        int end = 0;
        // find with a start index resets the matcher, so the look-ahead find below does not skip a
        // run.
        while (m.find(nextFindStartIndex)) {
            nextFindStartIndex = m.end();
            itemCount++;

            if (itemCount == 1)
                start = start + m.start();
            char field = m.group().charAt(0);
            end = start + m.group().length();


            //以下一个字段前的分隔符确定当前字段的结束位置
            if (m.find()) {
                // Example: pattern HH:mm and text 5:07 give separator ":" so hours end at index 1
                // and read 5, then start moves to 2 and minutes read "07" as 7.
                String findto = pattern.substring(nextFindStartIndex, m.start());
                if (findto.length() != 0) {
                    end = text.indexOf(findto, start);
                }
            }

            try {
                int val = Integer.parseInt(text.substring(start, end));
                // The next field starts one character past this one's end, stepping over a
                // one-character separator.
                start = end + 1;
                switch (field) {
                    case 'y':
                        diffData.years = val;
                        break;
                    case 'M':
                        diffData.months = val;
                        break;
                    case 'd':
                        diffData.days = val;
                        break;
                    case 'H':
                        diffData.hours = val;
                        break;
                    case 'm':
                        diffData.minutes = val;
                        break;
                    case 's':
                        diffData.seconds = val;
                        break;
                    case 'S':
                        diffData.milliseconds = val;
                }
            } catch (Exception ex) {
                // A missing separator makes indexOf return -1 and substring throw, and non-digits
                // make parseInt throw; either case gives null rather than a partial result.
                return null;
            }
        }
            return diffData;
        }

        private String formatDiff (String format, DateDiff diffData){
            // Masks are applied one letter at a time in this order; digits written by one pass
            // cannot match a later mask, but any other y, M, d, H, m, s or S in the template, even
            // inside a literal word, is replaced too.
            String[] mask = new String[]{"y+", "M+", "d+", "H+", "m+", "s+", "S+"};
            StringBuilder sb = new StringBuilder(format);
            try {
                for (String p : mask) {
                    int offset = 0;
                    Pattern pn = Pattern.compile(p);
                    // The matcher scans a snapshot of the builder, so offset tracks how far
                    // earlier replacements have shifted the text to keep positions aligned.
                    Matcher m = pn.matcher(sb.toString());

                    while (m.find()) {
                        String token = null;
                        switch (p.charAt(0)) {
                            case 'y':
                                // Width is the run length as a zero-padded minimum, so yy with 5
                                // years gives 05 while y with 12 gives 12; longer values are never
                                // cut.
                                token = String.format("%0" + m.group().length() + "d", diffData.years);
                                break;
                            case 'M':
                                token = String.format("%0" + m.group().length() + "d", diffData.months);
                                break;
                            case 'd':
                                token = String.format("%0" + m.group().length() + "d", diffData.days);
                                break;
                            case 'H':
                                token = String.format("%0" + m.group().length() + "d", diffData.hours);
                                break;
                            case 'm':
                                token = String.format("%0" + m.group().length() + "d", diffData.minutes);
                                break;
                            case 's':
                                token = String.format("%0" + m.group().length() + "d", diffData.seconds);
                                break;
                            case 'S':
                                token = String.format("%0" + m.group().length() + "d", diffData.milliseconds);
                                break;
                        }
                        sb.delete(offset + m.start(), offset + m.end());
                        sb.insert(offset + m.start(), token);
                        // Example: dd with days 123 writes three characters in place of two, so
                        // offset grows by 1 for later matches of the same letter.
                        offset += token.length() - m.group().length();
                    }
                }
            } catch (Exception ex) {
                // Any failure returns an empty string instead of a partly replaced template.
                return "";
            }
            return sb.toString();
        }
    }
