/*
 * Listener keyed by an int index, taking a flag and message, or varargs messages that may arrive
 * as an empty array.
 */
package app.callback2;

public interface IndexedCallback {

    void onResult(int i, boolean aBoolean, String msg);

    void onMessage(int i, String... msg);

}
