package com.lornelia.cloud.data.io.user;

/**
 * The logged-in user as DLUserManager keeps it: name, password and the two session tokens.
 */
public class DLUserInfo {

    private String userName;
    private String password;
    private String wssToken;
    private String token;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The token of the websocket and the provider API. */
    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
