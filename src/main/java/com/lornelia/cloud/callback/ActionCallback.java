package com.lornelia.cloud.callback;

/**
 * onAction takes no arguments; onResult reports success together with a message.
 */
public interface ActionCallback {
    void onAction();
    void onResult(boolean success, String s);
}
