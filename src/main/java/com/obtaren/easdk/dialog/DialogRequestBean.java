/*
 * Request body for the pop-up list, adding newUser, token and userId to the HttpBaseBean fields;
 * it has only plain getters and setters.
 */
package com.obtaren.easdk.dialog;

import com.obtaren.easdk.bean.HttpBaseBean;

/** Body of the pop-up list request. */
public class DialogRequestBean extends HttpBaseBean {
    private int newUser;
    private String token;
    private String userId;

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
