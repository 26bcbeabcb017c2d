// Stand-in for the OPPO push SDK (com.heytap.mcssdk, not served by Maven Central): a subscription result.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
