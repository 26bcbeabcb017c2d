/*
 * Callback with two notifications: a crash carrying its exception, and an integer value.
 */
package app.audio.callback;

public interface StreamEventListener {
    void notifyCrash(Exception exc);

    void notifyPfs(int i);
}
