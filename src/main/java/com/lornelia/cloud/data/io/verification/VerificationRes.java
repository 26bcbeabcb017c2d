package com.lornelia.cloud.data.io.verification;

/**
 * The answer of the SMS and voice verification-code calls.
 */
public class VerificationRes {

    private boolean success;
    private int status;
    private int code;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
