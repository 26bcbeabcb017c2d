/*
 * Takes three strings named s, api and account, or a boolean and a string.
 */
package com.lornelia.cloud.callback;

public interface StringTripleCallback {
    void onStringTriple(String s, String api, String account);
    void onResult(boolean b, String s);
}
