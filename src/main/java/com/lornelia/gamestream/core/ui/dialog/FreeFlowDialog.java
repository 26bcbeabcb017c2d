/*
 * A one-text dialog: showFreeFlow sets the text and shows it, and a tap closes it and reports to
 * the ad listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/** The members' free-traffic notice; a tap on it counts as a tap on the ad it carries. */
public class FreeFlowDialog extends Dialog {

    public interface OnAdClickListener {
        void onClick();
    }

    private final TextView message;
    private OnAdClickListener adClickListener;

    public FreeFlowDialog(Activity activity) {
        super(activity);
        message = new TextView(activity);
        message.setOnClickListener(v -> {
            dismiss();
            // The listener is read at tap time, so it may be set after showing; with none set, the
            // tap only closes.
            if (adClickListener != null) adClickListener.onClick();
        });
        setContentView(message);
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.adClickListener = listener;
    }

    public void showFreeFlow(Activity activity, String text) {
        // Nothing shows for a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        message.setText(text);
        show();
    }
}
