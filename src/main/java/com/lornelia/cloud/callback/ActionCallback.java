package com.lornelia.cloud.callback;

/**
 * onAction takes no arguments; onResult reports success together with a message. Callers that
 * only act (HomePresenter2 through BasePresenter.timer) pass a lambda for onAction, so onResult does
 * nothing unless overridden.
 */
public interface ActionCallback {
    void onAction();
    default void onResult(boolean success, String s) {
    }
}
