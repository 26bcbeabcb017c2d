package listener;

/**
 * The two buttons of a confirm dialog.
 */
public interface ClickListener {
    void onConfirm();

    void onCancel();
}
