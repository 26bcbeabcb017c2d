/*
 * Wraps a mutable Calendar and a format pattern, and offers parsing, formatting, date arithmetic,
 * comparison and difference calculation on top of them. Each string input is read through
 * SimpleDateFormat with the instance's pattern, or the shared static default when none was set, so
 * comparisons and differences only see the fields that pattern carries. The add and move methods
 * change the wrapped Calendar in place, and the add methods return this for chaining. Differences
 * come back as DateParts, an inner class whose format3 renders its fields through a letter-run
 * template.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils2 implements Cloneable{
	public static final String FORMAT_MS = "yyyy/MM/dd HH:mm:ss.SSS";
	public static final String FORMAT_SECOND_SLASH = "yyyy/MM/dd HH:mm:ss";
	public static final String FORMAT_DATETIME_DASH = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_COMPACT = "yyyyMMddHHmmss";
	public static final String FORMAT_DATE_SLASH = "yyyy/MM/dd";
	public static final String FORMAT_DATE_DASH = "yyyy-MM-dd";
	public static final String FORMAT_DATE_COMPACT = "yyyyMMdd";
	/**
	 * Created in every constructor, so it is not null once an instance exists; all getters and
	 * mutators act on it directly.
	 */
	private Calendar calendar = null;
	private String pattern = null;
	/**
	 * Shared by every instance whose own pattern is null, so setDefaultPattern changes the output
	 * of all of them at once.
	 */
	private static String defaultPattern = FORMAT_MS; // 默认格式

	/**
	 * 获取当前日期，格式为yyyy/MM/dd
	 * 
	 * @return
	 */
	public static String getToday(){
		return new DateUtils2(FORMAT_DATE_SLASH,System.currentTimeMillis()).toString();
	}

	/**
	 * 判断当前日期是否不晚于给定日期，格式为yyyy/MM/dd
	 * */
	public static boolean isNotAfterToday(String date){
		if (TextUtils.isEmpty(date)) {
			return false;
		}
		// compareTo reformats and reparses today through the date-only pattern, which drops the
		// time of day; the result is true when today equals or precedes date.
		return new DateUtils2(FORMAT_DATE_SLASH,System.currentTimeMillis()).compareTo(date)<=0;
	}

	/**
	 * 判断当前时间是否在 （定义开始时间后七天）之内
	 * */
	public static boolean isWithinSevenDays(String startTime, long nowTime) {
		if (TextUtils.isEmpty(startTime)) {
			return false;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// Date(String) parses loosely; text it cannot read throws IllegalArgumentException,
			// which the catch turns into false.
			calendar.setTime(new Date(startTime));/*设置起时间*/
			calendar.add(Calendar.DATE, 7);/*增加7天*/
			// The comparison is strict: a start exactly seven days before nowTime gives false.
			return calendar.getTime().getTime() > new Date(nowTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Non-static inner class, so each instance belongs to a DateUtils2 and format3 formats through
	 * that enclosing instance. The fields hold a broken-down difference, not a date.
	 */
	public class DateParts {

		public int year;
		public int month;
		public int day;
		public int hour;
		public int minute;
		public int second;
		public int millisecond;
		public int sign = 1; // 比较结果的相反数:-1表示date1晚于date2

		/**
		 * 格式化时间差值,y:年,M:月,d:日,H:时,m:分,s:秒,S:毫秒<br>
		 * 例如:y/M/d H:m:s.S格式化当前时间差值<br>
		 * 表示为2015/3/2 5:38:25.365
		 * 
		 * @param pattern
		 * @return 格式化后的时间差值字符串
		 */
		public String format3(String pattern) {
			return formatWithParts(pattern, this);
		}

		@Override
		public String toString() {
			return (sign < 0 ? "超过":"还有")+""+ year + "年" + month + "月" + day + "天" + hour + "时"
					+ minute + "分" + second + "秒" + millisecond + "毫";
		}
	}

	/**
	 * 设置默认时间格式
	 * 
	 */
	public static void setDefaultPattern(String pattern) {
		if (pattern != null)
			defaultPattern = pattern;
	}

	/**
	 * 按给定的格式取得yyyy-MM-dd HH:mm:ss字符串的时间部份
	 * 
	 * @param pattern
	 * @param datetime
	 * @return
	 */
	private DateParts parseWithPattern(String pattern, String datetime) {
		// s is where the current field starts in datetime and l where it ends; pos is where the
		// next letter run is searched for in pattern.
		int pos = 0, s = 0, e;
		boolean no_leadstr = true;
		Pattern p = Pattern.compile("[yMdHmsS]+");
		Matcher m = p.matcher(pattern);
		DateParts parts = new DateParts();
		while (m.find(pos)) {
			e = m.end();
			if (no_leadstr) {
				// Runs once: literal text before the first letter run is skipped by its length in
				// the pattern.
				s += m.start();
				no_leadstr = false;
			}
			char z = m.group().charAt(0);
			int l = s + m.group().length();
			// Peeking at the next run gives the literal between the two runs; when there is one,
			// the field ends where that literal next occurs in datetime, so a field may be
			// narrower than its run. Without a following literal the field is exactly as wide as
			// its run. Example: pattern HH:mm:ss on 5:38:25 gives hour from 0 to 1 (5), minute
			// from 2 to 4 (38), second from 5 to 7 (25).
			if (m.find()) {
				String x = pattern.substring(e, m.start());
				if (x.length() != 0)
					l = datetime.indexOf(x, s);
			}
			try {
				// A non-number, an index of -1 from a missing separator, or a range past the end
				// throws, and the whole parse returns null.
				int v = Integer.parseInt(datetime.substring(s, l));

				switch (z) {
				case 'y':
					parts.year = v;
					break;
				case 'M':
					parts.month = v;
					break;
				case 'd':
					parts.day = v;
					break;
				case 'H':
					parts.hour = v;
					break;
				case 'm':
					parts.minute = v;
					break;
				case 's':
					parts.second = v;
					break;
				case 'S':
					parts.millisecond = v;
					break;
				}
			} catch (Exception ex) {
				return null;
			}
			// Skips one character past the field end, which matches a one-character separator.
			s = l + 1;
			pos = e;
		}
		return parts;
	}

	/**
	 * Calendar减法:计算c1与c2的差值,sign记录先后
	 * 
	 * @param c1
	 * @param c2
	 * @return
	 */
	private DateParts computeDifference(Calendar c1, Calendar c2) {
		DateParts parts = new DateParts();

		// Calendar.compareTo is negative, zero or positive; negating it makes sign positive when
		// c1 is earlier. In that case and when equal the two are swapped, so c1 is the later one
		// and each raw field difference is later minus earlier.
		int inverse = -c1.compareTo(c2);
		parts.sign = inverse;
		if (inverse >= 0) { // c1 <= c2 时交换,使减后为正
			Calendar x = c2;
			c2 = c1;
			c1 = x;
		}
		parts.year = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		parts.month = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
		parts.day = c1.get(Calendar.DAY_OF_MONTH)
				- c2.get(Calendar.DAY_OF_MONTH);
		parts.hour = c1.get(Calendar.HOUR_OF_DAY)
				- c2.get(Calendar.HOUR_OF_DAY);
		parts.minute = c1.get(Calendar.MINUTE) - c2.get(Calendar.MINUTE);
		parts.second = c1.get(Calendar.SECOND) - c2.get(Calendar.SECOND);
		parts.millisecond = c1.get(Calendar.MILLISECOND)
				- c2.get(Calendar.MILLISECOND);

		// Borrows cascade upward one unit at a time. Example: earlier the 28th of a 28-day month
		// at 12:00, later the 1st of the next month at 10:00: hour -2 becomes 22 and borrows a
		// day, day 1-28-1 becomes 0 after adding 28, month 1 borrows down to 0, leaving 22 hours.
		if (parts.millisecond < 0) {
			parts.millisecond += 1000;
			--parts.second;
		}
		if (parts.second < 0) {
			parts.second += 60;
			--parts.minute;
		}
		if (parts.minute < 0) {
			parts.minute += 60;
			--parts.hour;
		}
		if (parts.hour < 0) {
			parts.hour += 24;
			--parts.day;
		}
		if (parts.day < 0) {
			// The day borrow uses the length of the earlier calendar's month.
			parts.day += c2.getActualMaximum(Calendar.DAY_OF_MONTH);
			--parts.month;
		}
		if (parts.month < 0) {
			parts.month += 12;
			--parts.year;
		}
		return parts;
	}

	/**
	 * 格式化Calendar
	 * 
	 * @param pattern
	 * @param parts
	 * @return
	 */
	private String formatWithParts(String pattern, DateParts parts) {
		// Each letter run is replaced by its value, zero-padded to the run's length. Longer values
		// are not cut, so "y" with 2015 gives "2015". p2 is the running length change from the
		// replacements of the current letter; each letter is matched in the text as replaced so far.
		String[] tb = new String[] { "y+", "M+", "d+", "H+", "m+", "s+", "S+" };
		StringBuilder sb = new StringBuilder(pattern);
		int i = 0;
		// 已替换部分引起的位置偏移
		int p2 = 0;
		try {
			for (; i < 7; i++) {
				p2 = 0;
				Pattern p = Pattern.compile(tb[i]);
				Matcher m = p.matcher(sb.toString());
				String x;
				while (m.find()) {
					x = null;
					char z = tb[i].charAt(0);
					switch (z) {
					// %0Nd pads to the run length N, so millisecond 7 under SSS gives 007 and hour
					// 5 under HH gives 05.
					case 'y':
						x = String.format("%0" + m.group().length() + "d",
								parts.year);
						break;
					case 'M':
						x = String.format("%0" + m.group().length() + "d",
								parts.month);
						break;
					case 'd':
						x = String.format("%0" + m.group().length() + "d",
								parts.day);
						break;
					case 'H':
						x = String.format("%0" + m.group().length() + "d",
								parts.hour);
						break;
					case 'm':
						x = String.format("%0" + m.group().length() + "d",
								parts.minute);
						break;
					case 's':
						x = String.format("%0" + m.group().length() + "d",
								parts.second);
						break;
					case 'S':
						x = String.format("%0" + m.group().length() + "d",
								parts.millisecond);
						break;
					}
					sb.delete(m.start() + p2, m.end() + p2);
					sb.insert(m.start() + p2, x);
					p2 += -m.group().length() + x.length();
				}
			}
		} catch (Exception e) {
			// Any formatting failure yields an empty string instead of partial output.
			return "";
		}
		return sb.toString();
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public DateParts diffFrom(String date) {
		// date is parsed with this pattern and this calendar is the first argument, so sign is -1
		// when this is later than date.
		Calendar c = new DateUtils2(this.getPattern(), date).calendar;
		return computeDifference(this.calendar, c);
	}

	public long daysBetween(String date) {

		DateUtils2 d = new DateUtils2(this.getPattern(), date);
		// Copying this time of day onto the parsed date leaves only the calendar days in the
		// difference; the result is positive when date is later, e.g. a date three days ahead
		// gives 3.
		d.calendar.set(Calendar.HOUR_OF_DAY,this.calendar.get(Calendar.HOUR_OF_DAY));
		d.calendar.set(Calendar.MINUTE,this.calendar.get(Calendar.MINUTE));
		d.calendar.set(Calendar.SECOND,this.calendar.get(Calendar.SECOND));
		d.calendar.set(Calendar.MILLISECOND,this.calendar.get(Calendar.MILLISECOND));

		long betweenMillis = this.getTimeInMillis() - d.getTimeInMillis();
		// Long division truncates toward zero.
		return -betweenMillis / (1000*60*60*24);
	}

	public long secondsBetween(String date) {
		DateUtils2 d = new DateUtils2(this.getPattern(), date);
		// Copying the milliseconds keeps sub-second parts out of the difference; the result is
		// positive when date is later.
		d.calendar.set(Calendar.MILLISECOND,this.calendar.get(Calendar.MILLISECOND));
		long betweenMillis = this.getTimeInMillis()-d.getTimeInMillis();
		return -betweenMillis / 1000;
	}

	public final void setDateTime(int year, int month, int date, int hourOfDay,
			int minute, int second, int millis) {
		// month is taken 1-based here and converted to Calendar's 0-based field.
		calendar.set(year, month - 1, date, hourOfDay, minute, second);
		calendar.set(Calendar.MILLISECOND, millis);
	}

	public boolean parse(String datetime) {
		// On failure the Calendar keeps its previous value and false is returned.
		SimpleDateFormat dfm = new SimpleDateFormat(this.getPattern(),  Locale.getDefault());
		try {
			Date d = dfm.parse(datetime);
			calendar.setTime(d);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setTimeInMillis2(long millis) {
		calendar.setTimeInMillis(millis);
	}

	/**
	 * example:<br>
	 * 集成java类进行日期格式化
	 * 
	 * @param pattern
	 * @return 格式化后的日期
	 */
	public String format2(String pattern) {
		SimpleDateFormat dfm = new SimpleDateFormat(pattern, Locale.getDefault());
		return dfm.format(calendar.getTime());
	}

	/**
	 * 向前移动一天
	 */
	public void moveToPreviousDay() {
		calendar.add(Calendar.DAY_OF_MONTH, -1);
	}

	/**
	 * 向前移动一个月
	 */
	public void moveToPreviousMonth() {
		calendar.add(Calendar.MONTH, -1);
	}

	/**
	 * 向前移动一年
	 */
	public void moveToPreviousYear() {
		calendar.add(Calendar.YEAR, -1);
	}

	/**
	 * 移动到最后一天
	 */
	public void moveToLastDayOfMonth() {
		// Uses the actual length of the current month, so a leap-year February ends on 29.
		calendar.set(Calendar.DATE,
				calendar.getActualMaximum(Calendar.DATE));
	}

	/**
	 * 移动到第一天
	 */
	public void moveToFirstDayOfMonth() {
		calendar.set(Calendar.DATE, 1);
	}

	/**
	 * 向后移动一天
	 */
	public void moveToNextDay() {
		calendar.add(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * 向后移动一个月
	 */
	public void moveToNextMonth() {
		calendar.add(Calendar.MONTH, 1);
	}

	/**
	 * 向后移动一年
	 */
	public void moveToNextYear() {
		calendar.add(Calendar.YEAR, 1);
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param day
	 *            :天数<br>
	 */
	public DateUtils2 addDays(int day) {
		calendar.add(Calendar.DATE, day);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param hour
	 *            :小时数<br>
	 */
	public DateUtils2 addHours(int hour) {
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param millis
	 *            :毫秒数<br>
	 */
	public DateUtils2 addMillis(int millis) {
		calendar.add(Calendar.MILLISECOND, millis);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param minute
	 *            :分钟数<br>
	 * 
	 */
	public DateUtils2 addMinutes(int minute) {
		calendar.add(Calendar.MINUTE, minute);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param month
	 *            :月数<br>
	 * 
	 */
	public DateUtils2 addMonths(int month) {
		// Calendar.add clamps the day: the 31st plus one month lands on the last day of a shorter
		// month.
		calendar.add(Calendar.MONTH, month);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param second
	 *            :秒数<br>
	 * 
	 */
	public DateUtils2 addSeconds(int second) {
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	/**
	 * 对日期进行加减
	 * 
	 * @param year
	 *            :年数<br>
	 * 
	 */
	public DateUtils2 addYears(int year) {
		calendar.add(Calendar.YEAR, year);
		return this;
	}


	/**
	 * 判断日期是否在给定日期之后
	 * 
	 * @param date
	 * @return
	 */
	public boolean isAfter(String date) {
		// Precision follows compareTo, so only the fields in this pattern count.
		return this.compareTo(date) > 0 ? true : false;
	}

	/**
	 * 判断日期是否在给定日期之前
	 * 
	 * @param date
	 * @return
	 */
	public boolean isBefore(String date) {
		return this.compareTo(date) < 0 ? true : false;
	}

	@Override
	public DateUtils2 clone() {
		DateUtils2 dt = new DateUtils2();
		// Cloning the Calendar means moving the copy leaves this instance unchanged; the pattern
		// reference is shared.
		dt.calendar = (Calendar) this.calendar.clone();
		dt.pattern = pattern;
		return dt;
	}


	/**
	 * 日期比较
	 * 
	 * @param date
	 *            :比较日期<br>
	 * @return result: if this date > v date,result>0;if this date < v date
	 *         result<0
	 */
	public long compareTo(String date) {
		// Round-tripping this through its own pattern drops the fields the pattern lacks, so both
		// sides are compared at the same precision: with yyyy/MM/dd two times on the same day
		// compare equal.
		Calendar c1 = new DateUtils2(this.getPattern(), this.toString()).calendar;
		Calendar c2 = new DateUtils2(this.getPattern(), date).calendar;
		return c1.compareTo(c2);
	}

	public String formatMillis(long millis) {
		// Formats millis with this instance's pattern without touching its Calendar.
		return new DateUtils2(getPattern(), millis).toString();
	}

	public int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getMaxDayOfMonth() {
		return calendar.getActualMaximum(Calendar.DATE);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMillisecond() {
		return calendar.get(Calendar.MILLISECOND);
	}

	/**
	 * 按当前格式输出日期
	 */
	@Override
	public String toString() {
		return format2(getPattern());
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 这里的月份是按数据库从1开始
	 * 
	 * @return
	 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public String getNow() {
		// Formats the current time and leaves this Calendar unchanged.
		return new DateUtils2(System.currentTimeMillis()).format2(getPattern());
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public String getPattern() {
		// Falls back to the shared default whenever no pattern was given.
		return pattern == null ? defaultPattern : pattern;
	}

	public DateUtils2() {
		calendar = Calendar.getInstance();
	}

	/**
	 * 初始化时钟为当前系统时间
	 * @param pattern
	 */
	public DateUtils2(String pattern) {
		calendar = Calendar.getInstance();
		this.pattern = pattern;
	}

	/**
	 * 
	 * @param pattern
	 * @param date
	 *            :按给定的format格式解释日期
	 */
	public DateUtils2(String pattern, String date) {
		calendar = Calendar.getInstance();
		this.pattern = pattern;
		// The boolean from parse is ignored; an unreadable date leaves the Calendar at the current
		// time.
		parse(date);
	}

	/**
	 * 按长整型解释日期
	 * 
	 * @param millis
	 */
	public DateUtils2(long millis) {
		// pattern stays null, so formatting uses the shared default.
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
	}

	public DateUtils2(String pattern, long millis) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		this.pattern = pattern;
	}
}
