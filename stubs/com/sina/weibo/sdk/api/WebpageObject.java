// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by Maven Central): a web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
