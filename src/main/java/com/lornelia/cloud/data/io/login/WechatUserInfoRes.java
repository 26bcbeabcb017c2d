package com.lornelia.cloud.data.io.login;

/**
 * The WeChat user answer: openid, unionid and nickname; the access token it was read with is kept
 * on it for the login that follows.
 */
public class WechatUserInfoRes {

    private String openid;
    private String unionid;
    private String nickname;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
