package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * Tells the user the session checks whether this SIM card streams free of data charges; the
 * message pushed by the server replaces the default text.
 */
public class FreeFlowCheckDialog extends Dialog {
    private final TextView message;
    private String cid;
    private String cType;

    public FreeFlowCheckDialog(Activity activity) {
        super(activity);
        message = new TextView(activity);
        message.setOnClickListener(v -> dismiss());
        setContentView(message);
    }

    public void checkFreeFlow(String cid, String cType, String content) {
        this.cid = cid;
        this.cType = cType;
        message.setText(TextUtils.isEmpty(content) ? getContext().getString(R.string.dl_free_flow_check) : content);
        if (!isShowing()) {
            show();
        }
    }
}
