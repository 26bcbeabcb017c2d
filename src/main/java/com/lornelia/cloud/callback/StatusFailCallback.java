/*
 * Reports a boolean status, or an argument-free failure with no details.
 */
package com.lornelia.cloud.callback;

public interface StatusFailCallback {
    void onStatus(boolean success);
    void onFail();
}
