/*
 * Drives a prompt that asks the user to confirm converting flow-based cloud coins into a spendable
 * balance, then sends the conversion request and reuses the same dialog to show loading, success
 * or error text. showConsumptionPrompt stores the account and token, builds a fresh response
 * listener and wires the confirm button to call SiteApi with them. The listener's callbacks
 * rewrite the dialog's content and buttons in place rather than opening another dialog. Both
 * cancel and dismiss first ask SiteApi to cancel any request tagged by that listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 *将流量云币转化为可用金额dialog
 */

public class ConsumptionDialog extends PromptDialog {
    /**
     * Captured by showConsumptionPrompt and read only when the confirm button is pressed, not when
     * the prompt opens.
     */
    private String account;
    private String token;
    /**
     * Created anew on each showConsumptionPrompt call and set to null by cancelRequest, so null
     * means there is no request to cancel.
     */
    private OnConsumptionByVolumeListener consumptionListener;

    public ConsumptionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Cancel and dismiss both go through cancelRequest before the base class closes the dialog, so
     * either way of closing stops the pending conversion request.
     */
    @Override
    public void cancel() {
        cancelRequest();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelRequest();
        super.dismiss();
    }

    /**
     * A failure is turned into a message via DLException, a null or unsuccessful response goes to
     * showErrorPrompt, and a success shows a single confirm button that closes the dialog.
     */
    private void createConsumptionListener() {

        consumptionListener = new OnConsumptionByVolumeListener() {
            @Override
            public void onConsumptionByVolumeFailed(DLFailLog fail) {
                String msg = DLException.getException(getContext(), fail.getThrowable()).getExceptionMsg();
                showErrorPrompt(msg);
            }

            @Override
            public void onConsumptionByVolumeSuccess(ConsumptionByVolumeRes response) {
                // A null response is shown like a failure, with the server-busy default text
                // because null is passed.
                if (response == null) {
                    showErrorPrompt(null);
                } else if (response.isSuccess()) {//首先判断请求成功
                    String defaultMsg = getContext().getResources().getString(R.string.dl_has_been_convert_consumption);
                    // An empty server message falls back to the local text, so a msg of "" shows
                    // dl_has_been_convert_consumption.
                    setContentText(TextUtils.isEmpty(response.getMsg()) ? defaultMsg : response.getMsg());
                    setCancelable(true);
                    showCancelButton(false);
                    changePromptType(0);
                    setConfirmListener(new OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog promptDialog) {
                            dismissWithAnimation();
                        }
                    });
                } else {
                    showErrorPrompt(response.getMsg());
                }
            }
        };
    }

    /**
     * Ignored while already showing, so a second call cannot replace the stored account, token or
     * listener mid-request; otherwise msg, or the default reminder text when msg is empty, becomes
     * the content.
     */
    public void showConsumptionPrompt(String account, String token, String msg) {
        if (isShowing()) {
            return;
        }

        this.account = account;
        this.token = token;

        createConsumptionListener();

        setContentText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.dl_tip_to_remind_consumption) : msg);
        show();
        setNoTitle();
        setCancelable(true);
        showCancelButton(true);
        changePromptType(0);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                //请求服务器
                SiteApi.getInstance().consumpionByVolume(ConsumptionDialog.this.account, ConsumptionDialog.this.token
                        , consumptionListener);

                // Set after the request starts. The response handlers and a later prompt set the
                // dialog back to cancelable.
                setCancelable(false);
                // Switches the same dialog into a loading state until a listener callback replaces
                // the text.
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                changePromptType(5);

            }
        });
    }

    /**
     * Shared by the failure callback and unsuccessful responses: an empty msg shows the
     * server-busy text, the cancel button is hidden, and confirm only closes the dialog.
     */
    private void showErrorPrompt(String msg) {
        String defaultMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
        setContentText(TextUtils.isEmpty(msg) ? defaultMsg : msg);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
        setCancelable(true);
        showCancelButton(false);
        changePromptType(0);
    }

    /**
     * Cancels by the listener's toString(), then clears the field so a second cancel or dismiss
     * does nothing.
     */
    private void cancelRequest() {
        if (consumptionListener != null) {
            SiteApi.getInstance().cancelRequestByTag(consumptionListener.toString());
            consumptionListener = null;
        }
    }
}
