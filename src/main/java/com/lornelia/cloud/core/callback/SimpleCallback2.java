package com.lornelia.cloud.core.callback;

/**
 * The no-argument callback of {@link callback.SimpleCallback} under the name the connection and
 * mine-tab screens import.
 */
public interface SimpleCallback2 extends callback.SimpleCallback {
}
