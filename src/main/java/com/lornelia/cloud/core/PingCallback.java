package com.lornelia.cloud.core;

/**
 * The ping outcome (average delay, packet loss) under the name the network-diagnosis code imports;
 * it is callback.PingCallback, which the sampling code uses.
 */
public interface PingCallback<A, B> extends callback.PingCallback<A, B> {
}
