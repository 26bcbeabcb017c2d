/*
 * Listener with a no-argument start notification and an onFail path taking a network flag and
 * message.
 */
package app.callback2;

public interface VoidCallback {
    void onStart();

    void onFail(boolean isNetwork, String msg);
}
