package com.lornelia.gamestream.core.io;

/**
 * Envelope of the platform API's replies (SiteApi): code (200 = ok), status, success flag,
 * message and data.
 */
public class ResponseBean<T> {
    private int code;
    private int status;
    private boolean success;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    /** True when the server says so, or answers code 200. */
    public boolean isSuccess() {
        return success || code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
