package com.lornelia.cloud.app.push;

/**
 * The push registration of a phone maker's push service: which service ("oppo", "vivo") and the
 * registration id it gave.
 */
public class PushBean {
    private String platform;
    private String regId;

    public PushBean(String platform, String regId) {
        this.platform = platform;
        this.regId = regId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegId() {
        return regId;
    }
}
