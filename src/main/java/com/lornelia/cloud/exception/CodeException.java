/*
 * Checked exception that pairs a message with an integer code, which can be changed later.
 * CODE_RELOGIN and CODE_KICKED are the two named code values.
 */
package com.lornelia.cloud.exception;

public class CodeException extends Exception{
    public static final int CODE_RELOGIN = 105;
    public static final int CODE_KICKED = 106;
    private int code;
    public CodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
