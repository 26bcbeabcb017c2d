package com.lornelia.cloud.core;

/**
 * Receives a ping's two results (e.g. average delay and packet loss).
 */
public interface PingCallback<A, B> {
    void onResult(A first, B second);
}
