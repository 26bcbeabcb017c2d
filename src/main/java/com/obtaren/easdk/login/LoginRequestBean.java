package com.obtaren.easdk.login;

import com.obtaren.easdk.bean.HttpBaseBean;

/** Body of the SDK login: the app key and the user. */
public class LoginRequestBean extends HttpBaseBean {
    private String appKey;
    private String userId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
