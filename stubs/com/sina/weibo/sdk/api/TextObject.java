// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by Maven Central): a text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
