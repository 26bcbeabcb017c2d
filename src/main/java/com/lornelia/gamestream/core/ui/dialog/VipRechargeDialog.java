/*
 * Builds two buttons, join and leave, each closing the dialog before calling its listener method.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

/** Free users' offer to join the membership: join opens the recharge page, leave ends the session. */
public class VipRechargeDialog extends Dialog {

    public interface RechargeListener {
        void onRecharge();

        void onFinish();
    }

    public VipRechargeDialog(Activity activity, RechargeListener listener) {
        super(activity);
        // The back key and outside taps cannot close it, so it ends only through one of the two
        // buttons.
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button join = new Button(activity);
        join.setText(R.string.dl_vip_recharge_join);
        join.setOnClickListener(v -> {
            dismiss();
            // With a null listener, both buttons only close the dialog.
            if (listener != null) listener.onRecharge();
        });
        Button leave = new Button(activity);
        leave.setText(R.string.dl_vip_recharge_leave);
        leave.setOnClickListener(v -> {
            dismiss();
            // onFinish runs after the dismiss, so the dialog is already gone while the listener
            // ends the session.
            if (listener != null) listener.onFinish();
        });
        root.addView(join);
        root.addView(leave);
        setContentView(root);
    }
}
