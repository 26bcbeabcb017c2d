// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by Maven Central): a shared medium.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
