/*
 * Request body with a token, a user id and a nested push map; UploadPushMessage serializes it to
 * JSON before posting it.
 */
package com.obtaren.easdk.event;

import com.obtaren.easdk.bean.HttpBaseBean;

import java.util.Map;

public class PushMessageRequestBean extends HttpBaseBean {
    private String token;
    private String userId;
    /**
     * The outer key groups a map of channel to message; UploadPushMessage puts one entry in each
     * level.
     */
    private Map<String, Map<String, String>> push;

    public Map<String,Map<String,String>> getPush() {
        return push;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setPush(Map<String,Map<String,String>> push) {
        this.push = push;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
