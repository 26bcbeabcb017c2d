package com.lornelia.gamestream.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The member tip shown beside the float ball: a message the user dismisses. */
public class GuideBallDialog extends Dialog {
    private TextView messageView;

    public GuideBallDialog(Context context, String message) {
        super(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }

    /** The recharge prompt of the float menu: a message and a confirm button that hands on to the listener. */
    public GuideBallDialog(Context context, RechargeConfirmListener listener) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        Button confirm = new Button(context);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        column.addView(messageView);
        column.addView(confirm);
        setContentView(column);
    }

    public void showWithMessage(String message) {
        messageView.setText(message);
        show();
    }

    public interface RechargeConfirmListener {
        void onConfirm();
    }
}
