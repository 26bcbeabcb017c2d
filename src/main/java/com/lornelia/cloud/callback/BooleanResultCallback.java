/*
 * Has one abstract method, a boolean plus a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

public interface BooleanResultCallback {
    void onResult(boolean b, String s);
}
