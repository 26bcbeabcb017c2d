package callback;

/**
 * Told when the app goes to the background or comes back to the foreground.
 */
public interface AppStateListener {
    void onBackground();

    void onForeground();
}
