/*
 * Listener with start, progress and end notifications, each carrying one message string.
 */
package app.callback2;

public interface StringStepCallback {
    void onStart(String msg);

    void onProgress(String msg);

    void onEnd(String msg);
}
