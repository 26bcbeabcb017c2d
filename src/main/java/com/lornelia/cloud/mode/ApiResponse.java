/*
 * Generic envelope for service replies. It holds a status, a message, a success flag, a show text,
 * a last-modified string and a typed data payload. Status_New and Status_Old are the two status
 * values the class names.
 */
package com.lornelia.cloud.mode;

public class ApiResponse<T> {

    /*****
     *最新版本
     */
    public static final int Status_New = 100;
    /****
     *为旧的版本兼容
     */
    public static final int Status_Old = 101;

    private String msg;
    /**
     * A plain int, so a reply without a status field reads 0, which matches neither Status_New nor
     * Status_Old.
     */
    private int status;

    private boolean success;
    private String show;

    private String last_modify_time;

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    /**
     * data
     */

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getShow() {
        return show;
    }
}
