/*
 * Holds six String fields with plain getters and setters and implements INoProGuard; no field is
 * parsed or checked.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.INoProGuard;

public class ServerReleaseBean implements INoProGuard {

    private String idc_id;
    private String idc_title;
    /**
     * Both times stay raw text, so ordering or comparing them needs parsing first. Plain string
     * order matches time order only when both values use the same fixed-width format; for example,
     * "9:00" sorts after "10:00" as text.
     */
    private String start_time;
    private String end_time;
    private String ser_id;
    private String paycode;

    public String getIdc_id() {
        return idc_id;
    }

    public String getIdc_title() {
        return idc_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSer_id() {
        return ser_id;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setIdc_id(String idc_id) {
        this.idc_id = idc_id;
    }

    public void setIdc_title(String idc_title) {
        this.idc_title = idc_title;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

}
