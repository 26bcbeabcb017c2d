package com.lornelia.cloud.data.io.login;

/**
 * The WeChat OAuth error answer: its error code and message.
 */
public class WechatErrorRes {

    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
