/*
 * Wraps a list response: an int status, a message, a success flag and a last-modified string. It
 * also holds two lists: data of ServiceType and types of ServiceTypeInfo, both from the same
 * package.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class KindsData {
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ServiceType> getData() {
        return data;
    }

    public void setData(List<ServiceType> data) {
        this.data = data;
    }

    public List<ServiceTypeInfo> getTypes() {
        return types;
    }

    public void setTypes(List<ServiceTypeInfo> types) {
        this.types = types;
    }

    /**
     * status and success are separate fields set independently, so a caller must choose which one
     * decides whether the response is usable.
     */
    private int status;
    private String msg;
    /**
     * Held as text; nothing here parses it or compares it with another time.
     */
    private String last_modify_time;
    private boolean success;
    /**
     * Either list can be null until set.
     */
    private List<ServiceType> data;
    private List<ServiceTypeInfo> types;

}
