package com.lornelia.cloud.bean;

/**
 * The command of a websocket frame ("heart" for the keep-alive, "invalid" when the session ended).
 */
public class WssBean {

    private String cmd;

    public String getCmd() {
        return cmd;
    }
}
