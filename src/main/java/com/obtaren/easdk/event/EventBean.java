/*
 * Value holder for one app event, with a getter and setter for each field. TriggerEventRequestBean
 * carries these in its events list.
 */
package com.obtaren.easdk.event;

import java.util.Map;

/** An event of the app: name (xwhat), app, user (xwho), time (xwhen, epoch ms) and context. */
public class EventBean {
    private String appid;
    private String xwhat;
    private String xwho;
    /**
     * The time is kept as a String, so the epoch milliseconds travel as text, not as a number.
     */
    private String xwhen;
    /**
     * Free-form event properties. EventRuleBean matches on the same xwhat and xcontext names.
     */
    private Map<String, Object> xcontext;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getXwhat() {
        return xwhat;
    }

    public void setXwhat(String xwhat) {
        this.xwhat = xwhat;
    }

    public String getXwho() {
        return xwho;
    }

    public void setXwho(String xwho) {
        this.xwho = xwho;
    }

    public String getXwhen() {
        return xwhen;
    }

    public void setXwhen(String xwhen) {
        this.xwhen = xwhen;
    }

    public Map<String, Object> getXcontext() {
        return xcontext;
    }

    public void setXcontext(Map<String, Object> xcontext) {
        this.xcontext = xcontext;
    }
}
