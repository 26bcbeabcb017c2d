package listener;

/**
 * The outcome of a permission request: granted or not.
 */
public interface ResultListener {
    void onResult(boolean granted);
}
