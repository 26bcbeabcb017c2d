/*
 * Plain holder for user name, token and user id. There is no constructor that sets them, so each
 * field starts null and is set on its own.
 */
package com.lornelia.cloud.session;

/**
 * 用户凭证
 */
public class UserCredentials {

    private String userName;
    private String token;
    private String userId;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
