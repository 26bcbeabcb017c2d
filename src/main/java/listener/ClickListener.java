package listener;

import android.view.View;

/**
 * The two buttons of a confirm dialog; each gets the button view that was clicked.
 */
public interface ClickListener {
    void onConfirm(View view);

    void onCancel(View view);
}
