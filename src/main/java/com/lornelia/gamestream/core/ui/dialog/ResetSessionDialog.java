/*
 * Asks the user to confirm a system release of their session, sends the reset request through
 * SiteApi, and on success closes both the dialog and the hosting Activity. showResetSessionPrompt
 * stores the account and token, creates a new response listener and wires the confirm button to
 * send the request and switch the dialog to a resetting message. The listener callbacks then
 * either show an error in the same dialog or finish the Activity. cancel and dismiss cancel any
 * request tagged by the current listener before closing.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.io.sessionapp.SystemResetSessionRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 系统释放session dialog
 */

public class ResetSessionDialog extends PromptDialog {
    /**
     * Kept so a successful reset can finish the Activity the dialog was built with, which is why
     * the constructor requires an Activity.
     */
    private Activity activity;
    private String account;
    private String token;
    /**
     * Replaced on every showResetSessionPrompt call and cleared by cancelRequest.
     */
    private OnSystemResetSessionListener resetSessionListener;

    public ResetSessionDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Both closing paths cancel the pending reset request before the base class closes the dialog.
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

    private void createResetSessionListener() {

        resetSessionListener = new OnSystemResetSessionListener() {
            @Override
            public void onSystemResetSessionFailed(DLFailLog fail) {
                String msg = DLException.getException(getContext(), fail.getThrowable()).getExceptionMsg();
                showErrorPrompt(msg);
            }

            @Override
            public void onSystemResetSessionSuccess(SystemResetSessionRes response) {
                // Null and unsuccessful responses share one path, which uses the server's text
                // when present and server-busy otherwise; for example, isSuccess false with msg ""
                // shows dl_the_server_is_busy.
                if (response == null || !response.isSuccess()) {
                    String defaultMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    String msg = response == null || TextUtils.isEmpty(response.getMsg())
                            ? defaultMsg : response.getMsg();
                    showErrorPrompt(msg);
                } else {
                    // The dialog closes first, then the Activity is finished unless it is already
                    // finishing.
                    dismissWithAnimation();
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        };
    }

    /**
     * There is no isShowing check, so each call overwrites the account, the token and the listener
     * reference before showing.
     */
    public void showResetSessionPrompt(String account, String token, String msg) {
        this.account = account;
        this.token = token;

        createResetSessionListener();

        setTitleText(getContext().getResources().getString(R.string.dl_tip));
        setCancelable(true);

        String content = TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_tip_system_reset_logout_could_pc) : msg;
        setContentText(content);
        showCancelButton(true);
        show();
        changePromptType(0);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
        //请求释放
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Made non-cancelable before the request goes out, so the back key cannot close
                // the dialog while the reset runs.
                setCancelable(false);
                //请求服务器
                SiteApi.getInstance().systemResetSession(ResetSessionDialog.this.account, ResetSessionDialog.this.token, resetSessionListener);
                setContentText(getContext().getResources().getString(R.string.dl_system_reseting));
                changePromptType(5);

            }
        });
    }

    /**
     * Shows msg or the server-busy default, hides cancel, and leaves confirm only closing the
     * dialog.
     */
    private void showErrorPrompt(String msg) {
        String content = TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_the_server_is_busy) : msg;
        showCancelButton(false);
        setContentText(content);
        changePromptType(0);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
    }

    /**
     * Cancels by the listener's toString() tag, then nulls the field so repeated cancel or dismiss
     * calls skip the cancel.
     */
    private void cancelRequest() {
        if (resetSessionListener != null) {
            SiteApi.getInstance().cancelRequestByTag(resetSessionListener.toString());
            resetSessionListener = null;
        }
    }

}
