/*
 * Reports a lone string through onSuccess, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

public interface ResultSuccessCallback {
    void onSuccess(String s);
    void onResult(boolean hasError, String s);
}
