package com.lornelia.cloud.bean;

/**
 * The answer of the gateway's token refresh: the new session token.
 */
public class TokenInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
