package com.lornelia.cloud.data.io.accountbinding;

/**
 * The "data" of an unbind request: only the platform (QQ or WeChat) to unbind, sent as JSON.
 */
public class PlatformData {
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
