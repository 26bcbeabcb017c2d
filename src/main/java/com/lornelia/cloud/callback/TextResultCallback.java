/*
 * Declares the same two one-string methods, onSuccess and onFail, as TextOutcomeCallback.
 */
package com.lornelia.cloud.callback;

public interface TextResultCallback {
    void onSuccess(String s);
    void onFail(String s);
}
