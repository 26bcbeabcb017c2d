/*
 * Accepts either plain text or an int code with a message string.
 */
package com.lornelia.cloud.callback;

public interface IntStringCallback {
    void onText(String text);
    void onCodeMessage(int code, String message);
}
