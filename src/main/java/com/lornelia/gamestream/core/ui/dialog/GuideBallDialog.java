package com.lornelia.gamestream.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** The member tip shown beside the float ball: a message the user dismisses. */
public class GuideBallDialog extends Dialog {
    public GuideBallDialog(Context context, String message) {
        super(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}
