/*
 * Carries a device's service state for one product and client type, with mode telling standard
 * pricing from time-sharing discount pricing.
 */
package com.lornelia.cloud.bean;

/**
 * 功能模式
 */
public class ServiceState {
    /**
     * 标准模式
     */
    public static final  int NORMAL_MODE = 0;
    /**
     * 分时打折模式
     */
    public static final int DISCOUND_MODE = 1;
    private String c_type; //c端: app、微信公众号、微信小程序、pc_browser、steam
    private String cid;    // 设备ID
    /**
     * Compare with NORMAL_MODE or DISCOUND_MODE; as an int it starts at 0, so an unset mode reads
     * as NORMAL_MODE.
     */
    private int mode;    //0：普通模式  ，1：分时打折模式
    private String productCode; //产品代码
    /**
     * status and time_slot_status are separate flags: status 1 marks a discount in the current
     * slot, while time_slot_status 1 only says the enabling time slot is active, and both start at
     * 0.
     */
    private int status;    // 0 其他； 1 该时间段内 打折
    private int time_slot_status; //0:不在启用时间段内，1：在启用时间段内

    public String getC_type() {
        return c_type;
    }

    public String getCid() {
        return cid;
    }

    public int getMode() {
        return mode;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getStatus() {
        return status;
    }

    public int getTime_slot_status() {
        return time_slot_status;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime_slot_status(int time_slot_status) {
        this.time_slot_status = time_slot_status;
    }
}
