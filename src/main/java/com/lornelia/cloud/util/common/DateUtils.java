/*
 * Static helpers that turn millisecond timestamps into date strings using a Calendar in the
 * default time zone and locale, convert field values back to milliseconds, and format or total
 * minute counts. The timestamp formatters treat 0 as no value and return an empty string, and they
 * share padLeft for two-digit fields.
 */
package com.lornelia.cloud.util.common;

import java.util.Calendar;

public class DateUtils {

    /**
     * 字符串补齐指定长度前置“0”
     * @param value
     * @param length
     * @return
     */
    private static String padLeft(String value, int length) {
        // Inserts (length minus the original length) zeros at the front, so padLeft("7", 2) gives
        // "07"; null and strings that are already long enough are returned unchanged.
        if (value != null && value.length() < length) {
            StringBuilder sb = new StringBuilder(value);
            for (int i = 0; i < length - value.length(); i++) {
                sb.insert(0, "0");
            }
            return sb.toString();
        }
        return value;
    }

    /**
     * 获取日期格式字符串（yyyy-MM.dd）
     * @param mills 毫秒时间戳
     * @return
     */
    public static String formatMonthDay(long mills){
        if(mills==0) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);

        // Calendar months are zero-based, hence the + 1; the year is not padded.
        String result = calendar.get(Calendar.YEAR)
                + "-"
                + padLeft(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2)
                + "."
                + padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2);

        return result;
    }

    public static String formatDateTime(long mills) {
        if(mills==0) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);

        // The date part is padded by padLeft and the time part by %02d, giving yyyy-MM-dd HH:mm:ss
        // on a 24-hour clock.
        String result = calendar.get(Calendar.YEAR)
                + "-"
                + padLeft(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2)
                + "-"
                + padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2)
                + " "
                +String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))+":"
                + String.format("%02d",calendar.get(Calendar.MINUTE))+":"
                + String.format("%02d",calendar.get(Calendar.SECOND));

        return result;
    }

    /**
     * 获取日期格式字符串（WW.dd）
     * @param mills 毫秒时间戳
     * @return
     */
    public static String formatWeekAndDay(long mills){
        if(mills==0) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);

        // The week number follows the Calendar's locale rules for weeks; the second field is the
        // day of the month, not of the week.
        return padLeft(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)),2)+"."+padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2);
    }

    /**
     * 获取指定时间的 年份-月份+日期 的数值字符串
     * @param mills
     * @return
     */
    public static String formatDayValue(long mills){
        if(mills==0)return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Returns the arithmetic result year - month + day as a string, not the fields joined
        // together.
        return String.valueOf(year-month+day);
    }

    /**
     * 将指定的年月日时分秒转换为毫秒时间戳
     * @param year 年份
     * @param month 月份
     * @param day 日期
     * @param hour 小时数
     * @param min 分钟数
     * @param sec 秒数
     * @return
     */
    public static long toMillis(int year,int month,int day,int hour,int min,int sec){
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a zero-based month, so month is read as 0-11.
        calendar.set(year,month,day,hour,min,sec);
        return calendar.getTimeInMillis();
    }

    /**
     * 间隔分钟格式化
     * @param minutes
     * @return
     */
    public static String formatMinutes(Double minutes){

        String tipTime="";

        if(minutes!=null){
            // Truncates to whole days, then leftover hours and minutes; 1500.0 gives d = 1, h =
            // (int)(25 - 24) = 1, m = 1500 - 60 - 1440 = 0, so "1天1时0分". Fractions of a minute are
            // dropped.
            Integer d = (int) (minutes/1440.0);
            Integer h = (int) (minutes/60 - d*24);
            Integer m = (int) (minutes - h*60 - d*24*60);
            if(d>0){
                // The comma flag groups the digits of large values; zero days or hours are left
                // out only when they lead.
                tipTime = String.format("%1$,d天%2$,d时%3$,d分", d,h,m);
            }else{
                if(h>0){
                    tipTime = String.format("%1$,d时%2$,d分", h,m);
                }else{
                    tipTime = String.format("%1$,d分", m);
                }
            }
        }else{
            // Null counts as zero minutes.
            tipTime = "0分";
        }

        return tipTime;
    }

    /**
     * 将天、小时、分钟换算成分钟
     * @param d 天数
     * @param h 小时数
     * @param m 分钟数
     * @return 分钟数
     */
    public static int toMinutes(int d,int h,int m){
        return d*24*60+h*60+m;
    }

}
