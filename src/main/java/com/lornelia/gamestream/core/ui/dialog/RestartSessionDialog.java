/*
 * Confirms and requests a session restart in a prompt dialog. showRestartConfirm stores the
 * session ids, builds the listener and shows a cancellable prompt. Confirm sends restartSession
 * and shows a waiting state that cannot be cancelled. On success the server message stays up until
 * the user confirms, which closes the dialog, finishes the activity and, when requested, records
 * the restart time and count in preferences. On failure an error text is shown with a single
 * closing button.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.io.sessionapp.RestartSessionRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class RestartSessionDialog extends PromptDialog {
    private OnRestartSessionListener restartListener;
    private String cid, cType, tourists;
    private boolean recordRestart;
    private Activity activity;

    public RestartSessionDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void cancel() {
        cancelRequests();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelRequests();
        super.dismiss();
    }

    /**
     * Called only from the confirm button after a successful restart. The count is read and
     * written back plus one, so with no stored value the first recorded restart stores 1. The time
     * is stored as milliseconds in a string.
     */
    private void finishAndRecord() {
        dismissWithAnimation();
        // Skips finish when the activity is already finishing. The preference update below still
        // runs.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (recordRestart) {
            SPController.getInstance().setStringValue("key_last_restart_time", System.currentTimeMillis() + "");
            int count = SPController.getInstance().getIntValue("key_restart_count", 0);
            SPController.getInstance().setIntValue("key_restart_count", count + 1);
        }
    }

    private void initListener() {
        restartListener = new OnRestartSessionListener() {
            @Override
            public void onRestartSessionFailed(DLFailLog failLog) {
                DLException dlException = DLException.getException(getContext(), failLog.getThrowable());
                String errorMsg = dlException.getExceptionMsg();
                showRestartError(errorMsg);
            }

            @Override
            public void onRestartSessionSuccess(RestartSessionRes res) {
                if (res != null && res.isSuccess()) {
                    // Cancelling stays off in this state, so the user has to press confirm, which
                    // finishes the activity.
                    setCancelable(false);
                    if (!TextUtils.isEmpty(res.getMsg())) {
                        setContentText(res.getMsg());
                    } else {
                        String content = getContext().getResources().getString(R.string.dl_restart_operate_tip);
                        setContentText(content);
                    }
                    showCancelButton(false);
                    changePromptType(0);
                    setConfirmListener(new OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            finishAndRecord();
                        }
                    });
                } else {
                    // A null or unsuccessful response shows the server's message if it has one,
                    // otherwise the busy string.
                    String errorMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                        errorMsg = res.getMsg();
                    }
                    showRestartError(errorMsg);
                }
            }
        };
    }

    //确认重启
    public void showRestartConfirm(String cid, String cType, String tourists, String msg, boolean record) {
        this.cid = cid;
        this.cType = cType;
        this.tourists = tourists;
        this.recordRestart = record;
        // Rebuilt on every call because cancelRequests, run by dismiss and cancel, sets the
        // listener to null.
        initListener();
        String content = TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_tip_reset_could_pc) : msg;
        setContentText(content);
        show();
        setNoTitle();
        showCancelButton(true);
        setCancelable(true);
        changePromptType(0);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Reads the fields set above rather than the method parameters; both hold the same
                // values. The dialog then stays non-cancellable while the request runs.
                SiteApi.getInstance().restartSession(RestartSessionDialog.this.cid, RestartSessionDialog.this.cType, RestartSessionDialog.this.tourists, restartListener);
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_reseting));
                changePromptType(5);
            }
        });

    }


    /**
     * An empty message becomes the busy string. The cancel button is hidden and confirm only
     * closes the dialog.
     */
    private void showRestartError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
        }
        showCancelButton(false);
        setContentText(errorMsg);
        changePromptType(0);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
    }

    /**
     * The pending restart request is tagged with the listener's toString(), so it is cancelled by
     * that tag before the field is cleared.
     */
    private void cancelRequests() {
        if (restartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(restartListener.toString());
            restartListener = null;
        }
    }

}
