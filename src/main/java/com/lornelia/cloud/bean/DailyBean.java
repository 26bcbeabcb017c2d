/*
 * One check-in day: its number, icon and text, plus today_checkin_position and is_checkin as int
 * codes.
 */
package com.lornelia.cloud.bean;

/**
 * One day of the seven-day check-in.
 */
public class DailyBean {

    private int day;
    private String icon;
    private String desc;
    private int today_checkin_position;
    private int is_checkin;

    public int getDay() {
        return day;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getToday_checkin_position() {
        return today_checkin_position;
    }

    /**
     * Despite its name this returns an int, not a boolean, so callers compare the code; an unset
     * value reads 0.
     */
    public int is_checkin() {
        return is_checkin;
    }
}
