package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The seven-day check-in of the user: the days, today's state, the group and the rules text.
 */
public class DailyCheckBeanNew {

    private List<DailyBean> list;
    private int today_is_checkin;
    private boolean vip_status;
    private int group_id;
    private String content;

    public List<DailyBean> getList() {
        return list;
    }

    public int getToday_is_checkin() {
        return today_is_checkin;
    }

    public boolean getVip_status() {
        return vip_status;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getContent() {
        return content;
    }
}
