/*
 * Single-method listener taking a boolean and a message; it can't stand in for
 * BooleanMessageCallback.
 */
package app.callback2;

public interface BooleanStringCallback {

    void onResult(boolean aBoolean, String msg);
}
