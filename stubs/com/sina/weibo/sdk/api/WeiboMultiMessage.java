// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by Maven Central): a message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
