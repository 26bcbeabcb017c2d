/*
 * Two argument-free methods, onSuccess and onFail, that carry no data at all.
 */
package com.lornelia.cloud.callback;

public interface VoidOutcomeCallback {
    void onSuccess();

    void onFail();
}
