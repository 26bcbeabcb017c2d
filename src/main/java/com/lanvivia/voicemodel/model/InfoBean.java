package com.lanvivia.voicemodel.model;

/** Reply of /api/base/my: the logged-in user. */
public class InfoBean {
    public UserBean info;
}
