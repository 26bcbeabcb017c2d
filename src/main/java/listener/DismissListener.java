package listener;

/**
 * Told when a dialog closed.
 */
public interface DismissListener {
    void onDismiss();
}
