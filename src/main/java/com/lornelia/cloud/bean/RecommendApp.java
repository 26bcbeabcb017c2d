/*
 * Wraps a list of AppInfo with a status, a success value and a last-modified string. data stays
 * null until setData is called, so callers iterating getData must handle null.
 */
package com.lornelia.cloud.bean;

import java.util.ArrayList;

public class RecommendApp {

    private int status;
    /**
     * Unlike the boolean in PayData, success here is a String, so callers compare its text.
     */
    private String success;
    private String last_modify_time;
    private ArrayList<AppInfo> data;

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public ArrayList<AppInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppInfo> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
