package com.lornelia.cloud.bean;

/**
 * The account the zk login answers with: user name, session token and push tag.
 */
public class LoginBean {

    private String uname;
    private String token;
    private String push_tag;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPush_tag() {
        return push_tag;
    }
}
