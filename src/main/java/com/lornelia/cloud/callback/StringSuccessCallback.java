/*
 * Passes one string through onSuccess, or a boolean with a string.
 */
package com.lornelia.cloud.callback;

public interface StringSuccessCallback {
    void onSuccess(String s);
    void onResult(boolean b, String s);
}
