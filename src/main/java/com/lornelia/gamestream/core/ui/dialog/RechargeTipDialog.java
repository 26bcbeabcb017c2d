/*
 * Shows a recharge prompt whose confirm button runs an optional callback and whose cancel button
 * closes it. showTip adds a close handler that passes the displayed text back to a
 * RechargeTipListener, which setRechargeTipListener also wires to confirm and dismiss.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 账户时长用完提示框 (显示充值按钮）
 */

public class RechargeTipDialog extends PromptDialog {

    private RechargeCallback recharge;
    /**
     * Set together with recharge by setRechargeTipListener. It is read at click and dismiss time,
     * so a later change takes effect on the next event.
     */
    private RechargeTipListener tipListener;

    public RechargeTipDialog(@NonNull Context context) {
        this(context, null);
    }

    public RechargeTipDialog(@NonNull Context context, RechargeCallback callback) {
        super(context);
        recharge = callback;
    }


    /**
     * 账户时长用完提示框 (显示充值按钮）
     */
    public void showRechargeTip(String msg) {
        String content = getContext().getResources().getString(R.string.dl_tip_to_recharge);
        // A null or empty message falls back to the dl_tip_to_recharge string.
        setContentText(TextUtils.isEmpty(msg) ? content : msg);
        showCancelButton(true);
        show();
        changePromptType(0);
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

    /** The stream screen's listener: recharge, close (the tip's text stays as a marquee), gone. */
    public interface RechargeTipListener {
        void onRechargeClicked();

        void onCloseClicked(String tip);

        void onDismiss();
    }

    public void setRechargeTipListener(RechargeTipListener listener) {
        tipListener = listener;
        // The listener's onRechargeClicked becomes the confirm callback. A null listener therefore
        // also clears any callback given to the constructor.
        recharge = listener == null ? null : listener::onRechargeClicked;
        // Each call installs a dismiss listener that forwards to whatever tipListener holds when
        // the dialog is dismissed.
        setOnDismissListener(dialog -> {
            if (tipListener != null) {
                tipListener.onDismiss();
            }
        });
    }

    /**
     * The session's time or balance tip (tipType 1 a discount period ends, 2 one starts): the
     * recharge tip, whose close button hands the text back to the listener.
     */
    public void showTip(final String msg, GStreamApp app, int tipType) {
        showRechargeTip(msg);
        // Set after showRechargeTip sets its own cancel handler. The text handed back uses the
        // same fallback as the displayed text, so an empty msg reports the dl_tip_to_recharge
        // string.
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (tipListener != null) {
                    tipListener.onCloseClicked(TextUtils.isEmpty(msg)
                            ? getContext().getResources().getString(R.string.dl_tip_to_recharge) : msg);
                }
                dismissWithAnimation();
            }
        });
    }

}
