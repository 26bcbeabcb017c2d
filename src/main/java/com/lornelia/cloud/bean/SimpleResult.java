package com.lornelia.cloud.bean;

/**
 * A response without data: the server's status, message, success flag and, for some calls, a URL
 * to open next, and for release/change-server texts the text to show.
 */
public class SimpleResult {

    private int status;
    private String msg;
    private boolean success;
    private String url;
    private String txt;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getTxt() {
        return txt;
    }
}
