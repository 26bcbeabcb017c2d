/*
 * Listener receiving an int result with a message, or just an error message.
 */
package app.callback2;

public interface IntStringCallback {

    void onResult(int result, String msg);

    void onError(String msg);
}
