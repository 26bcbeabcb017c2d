/*
 * Listener receiving a pin string, or on onFail an isNext flag and message.
 */
package app.callback2;

public interface OnQueueCallback {
    void onSuccess(String pin);

    void onFail(boolean isNext, String msg);
}
