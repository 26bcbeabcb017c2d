package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Reply of the keyboard API: status (10000 = success, or an error code such as 10005), message and data.
 */
public class ApiResponse<T> implements java.io.Serializable {
    /** Status of a successful request; errors are 10004 (not allowed), 10005 (limit reached), 10006. */
    public static final int SUCCESS = 10000;

    private int status;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ApiResponse() {
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

}
