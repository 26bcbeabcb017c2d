/*
 * Listener with two no-argument notifications, onStart and onSuccess, carrying no data.
 */
package app.callback2;

public interface EmptyCallback {
    void onStart();
    void onSuccess();
}
