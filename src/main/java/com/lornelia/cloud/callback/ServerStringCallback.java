/*
 * Takes two strings, content and server, or content with an error flag and a string.
 */
package com.lornelia.cloud.callback;

public interface ServerStringCallback {
    void onStringPair(String content, String server);
    void onStringFlag(String content, boolean hasError, String s);
}
