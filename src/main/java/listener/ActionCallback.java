package listener;

/**
 * Runs when the user confirmed a hint dialog.
 */
public interface ActionCallback {
    void callback();
}
