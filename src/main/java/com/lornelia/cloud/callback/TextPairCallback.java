/*
 * Takes either one text string or a pair of strings.
 */
package com.lornelia.cloud.callback;

public interface TextPairCallback {
    void onText(String s);
    void onStringPair(String s0, String s1);
}
