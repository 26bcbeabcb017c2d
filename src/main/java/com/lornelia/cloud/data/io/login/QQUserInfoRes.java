package com.lornelia.cloud.data.io.login;

/**
 * The QQ login result: the QQ token, its lifetime in seconds and the user's openid.
 */
public class QQUserInfoRes {

    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
