package callback;

/**
 * The app going to the background or coming back to the foreground (ActivityManager2).
 */
public interface AppStateListener {
    void onBackground();

    void onForeground();
}
