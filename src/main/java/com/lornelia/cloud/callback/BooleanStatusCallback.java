/*
 * Same single boolean-and-string method shape, which a lambda expression can implement.
 */
package com.lornelia.cloud.callback;

public interface BooleanStatusCallback {
    void onResult(boolean success, String s);
}
