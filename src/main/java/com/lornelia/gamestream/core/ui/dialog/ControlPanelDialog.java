/*
 * Shows one button; its tap closes the tip and then hands the click to the listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lornelia.gamestream.core.R;

/** Guide-ball tip: one button that opens the stream's control panel. */
public class ControlPanelDialog extends Dialog {

    public interface OnControlPanelOpenListener {
        void onClick(View v);
    }

    public ControlPanelDialog(Context context, OnControlPanelOpenListener listener) {
        super(context);
        Button open = new Button(context);
        open.setText(R.string.dl_control_panel_open);
        open.setOnClickListener(v -> {
            // The tip is dismissed before the listener runs, so the panel opens with the tip gone;
            // with a null listener the tap only closes it.
            dismiss();
            if (listener != null) listener.onClick(v);
        });
        setContentView(open);
    }
}
