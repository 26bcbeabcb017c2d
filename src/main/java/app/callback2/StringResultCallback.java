/*
 * Listener receiving a message string on onSuccess, or an error code string on onFail.
 */
package app.callback2;

public interface StringResultCallback {
    void onSuccess(String msg);

    void onFail(String errorCode);
}
