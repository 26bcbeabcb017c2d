/*
 * Takes a pair of strings, or a success flag with a string.
 */
package com.lornelia.cloud.callback;

public interface StringPairFlagCallback {
    void onStringPair(String s, String result);
    void onResult(boolean success, String s);
}
