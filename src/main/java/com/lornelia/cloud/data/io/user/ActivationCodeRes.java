package com.lornelia.cloud.data.io.user;

/**
 * The answer of checking a debug activation code.
 */
public class ActivationCodeRes {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
