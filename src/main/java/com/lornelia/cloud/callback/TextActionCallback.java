/*
 * Three methods, each taking one text string and differing only by name.
 */
package com.lornelia.cloud.callback;

public interface TextActionCallback {
    void onFirstText(String text);
    void onSecondText(String text);
    void onThirdText(String text);
}
