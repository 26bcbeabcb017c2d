package com.lornelia.cloud.app.push;

/**
 * The push registration of a phone maker's push service: which service ("oppo", "vivo") and the
 * registration id it gave, as the login submits them (device, registrationId).
 */
public class PushBean {
    private String device;
    private String pushId;

    public PushBean(String device, String pushId) {
        this.device = device;
        this.pushId = pushId;
    }

    public String getDevice() {
        return device;
    }

    public String getPushId() {
        return pushId;
    }
}
