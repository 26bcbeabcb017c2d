package com.lornelia.cloud.core;

/**
 * Receives one message (e.g. the text of a failed validation rule).
 */
public interface MessageCallback<T> {
    void call(T message);
}
