/*
 * Carries one recently used server's record as plain fields with getters and setters, mostly
 * strings, and only the money getter changes what it returns.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem.bean;

import android.text.TextUtils;

import com.lornelia.cloud.util.INoProGuard;

public class UsedServerInfo implements INoProGuard {//最近使用的服务器的结构

    private String connect_count;
    private String idc_title;
    private String innerip;
    private String money;
    /**
     * Stays 0 when never set.
     */
    private long total_time = 0;
    private String start_time;
    private String subject;

    public String getConnect_count() {
        return connect_count;
    }

    public String getIdc_title() {
        return idc_title;
    }

    public String getInnerip() {
        return innerip;
    }

    public String getMoney() {
        // An empty, null or literal "null" amount is replaced by "0" and written back into the
        // field, so later reads return "0" too; for example, money "null" returns "0", while "12"
        // is returned as is.
        if (TextUtils.isEmpty(money) || money.equals("null")) {
            money = "0";
        }
        return money;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getSubject() {
        return subject;
    }

    public long getTotal_time() {
        return total_time;
    }

    public void setConnect_count(String connect_count) {
        this.connect_count = connect_count;
    }

    public void setIdc_title(String idc_title) {
        this.idc_title = idc_title;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotal_time(long total_time) {
        this.total_time = total_time;
    }
}
