/*
 * Single-method listener taking a success flag and a message.
 */
package app.callback2;

public interface BooleanResultCallback {
    void onResult(boolean isSuccess, String msg);
}
