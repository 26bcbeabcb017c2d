package com.lornelia.cloud.data.io.login;

/**
 * The WeChat OAuth token answer: the access token and the user's openid.
 */
public class WechatAccessCodeRes {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
