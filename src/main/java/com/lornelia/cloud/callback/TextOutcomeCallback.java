/*
 * Reports one string through either onSuccess or onFail, which share the same signature.
 */
package com.lornelia.cloud.callback;

public interface TextOutcomeCallback {
    void onSuccess(String s);
    void onFail(String s);
}
