package com.lornelia.cloud.data.io;

/**
 * The common envelope of the older API answers: success flag, code, status, message and data.
 */
public class ResponseBean<T> {

    private boolean success;
    private int code;
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
