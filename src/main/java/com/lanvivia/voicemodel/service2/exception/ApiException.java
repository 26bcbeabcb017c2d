package com.lanvivia.voicemodel.service2.exception;

/** A reply that the app can't use: the server's message and code. */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
