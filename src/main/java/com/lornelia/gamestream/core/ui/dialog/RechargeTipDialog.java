package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 账户时长用完提示框 (显示充值按钮）
 */

public class RechargeTipDialog extends PromptDialog {

    private RechargeCallback recharge;

    /**
     * The callback may be null; confirm then only dismisses.
     */
    public RechargeTipDialog(@NonNull Context context, RechargeCallback callback) {
        super(context);
        recharge = callback;
    }


    /**
     * 账户时长用完提示框 (显示充值按钮）
     */
    public void showRechargeTip(String msg) {
        String content = getContext().getResources().getString(R.string.dl_tip_to_recharge);
        // A null or empty message falls back to the default recharge text.
        setContentText(TextUtils.isEmpty(msg) ? content : msg);
        showCancelButton(true);
        show();
        changePromptType(0);
        // Both buttons close the dialog; only confirm runs the callback, and it runs first.
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (recharge != null) {
                    recharge.onConfirm();
                }
                dismissWithAnimation();
            }
        });

        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
    }

    public interface RechargeCallback {
        public void onConfirm();
    }

}
