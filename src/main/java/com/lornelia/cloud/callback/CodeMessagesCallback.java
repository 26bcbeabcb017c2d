/*
 * Reports an int code with varargs messages, or a code, an error flag and a string.
 */
package com.lornelia.cloud.callback;

public interface CodeMessagesCallback {
    void onCodeMessages(int code, String... messages);
    void onCodeResult(int code, boolean hasError, String s);
}
