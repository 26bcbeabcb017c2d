/*
 * Checked exception that carries a server error code, a tip and an extra string alongside the
 * message. The one-argument constructor leaves code at 0 and leaves tip and extra null.
 */
package com.lornelia.cloud.exception;

public class ApiException extends Exception {
    private int code;
    private String tip;
    private String extra;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, int code, String tip, String extra) {
        super(message);
        this.code = code;
        this.tip = tip;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getTip() {
        return tip;
    }

    public int getCode() {
        return code;
    }
}
