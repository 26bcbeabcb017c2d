/*
 * Unchecked exception that carries a string code and a detail text. The two-argument constructor
 * copies the message into detail, while the one-argument form leaves both code and detail null
 * until the setters are called.
 */
package com.lornelia.cloud.exception;

public class CodedException  extends RuntimeException {
    public static final String CODE_ELEVEN = "11";
    public static final String CODE_TWELVE = "12";
    /**
     * Holds the same "12" as CODE_TWELVE, so a comparison by value cannot tell the two apart.
     */
    public static final String CODE_TWELVE_ALT = "12";

    private String code;
    private String detail;//错误详细信息


    public CodedException(String message) {
        super(message);
    }

    public CodedException(String message, String code) {
        super(message);
        this.code = code;
        this.detail = message;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
