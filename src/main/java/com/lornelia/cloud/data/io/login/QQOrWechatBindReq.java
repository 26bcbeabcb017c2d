package com.lornelia.cloud.data.io.login;

/**
 * The "data" of a QQ (platform 3) or WeChat (platform 4) bind request, sent as JSON: the openid
 * (for WeChat its unionid), the platform's user info as JSON and, for QQ, the relation id.
 */
public class QQOrWechatBindReq {
    private String openid;
    private int platform;
    private String userInfo;
    private String relation_id;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }
}
