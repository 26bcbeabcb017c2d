package com.lanvivia.voicemodel.service2.exception;

/** The login token was refused (HTTP 401): the user has to log in again. */
public class AccountException extends ApiException {
    public AccountException(String message, String code) {
        super(message, code);
    }
}
