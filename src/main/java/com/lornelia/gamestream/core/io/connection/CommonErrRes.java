package com.lornelia.gamestream.core.io.connection;

/**
 * Error body of a failed platform call: its code (e.g. 100039) and message.
 */
public class CommonErrRes {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
