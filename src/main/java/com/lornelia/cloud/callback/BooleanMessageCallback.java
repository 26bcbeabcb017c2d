/*
 * Single-method interface taking a boolean and a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

public interface BooleanMessageCallback {
    void onResult(boolean success, String s);
}
