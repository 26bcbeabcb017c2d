/*
 * Runs the quit-session flow in a prompt dialog. startQuit copies the session fields from a
 * GStreamApp, asks the server for a quit tip and shows a waiting dialog that cannot be cancelled.
 * The tip listener then either shows a message the user must confirm or calls quitSession at once;
 * both paths send quitSessionApp with the same cid, cType and tourists. On a successful quit the
 * dialog closes, a broadcast with the ad URLs, delay and order data goes to a receiver component,
 * and the hosting activity finishes. Cancel and dismiss drop any pending request by tag.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class QuitSessionDialog extends PromptDialog {
    private OnQuitSessionAppListener quitAppListener;
    private OnGetQuitSessionTipListener tipListener;
    /**
     * Filled in startQuit. The tip request and the quit request both read cid, cType and tourists
     * from here, and the quit success handler puts adUrl and adPicUrl into the broadcast.
     */
    private String cid, cType, tourists, host, adUrl, adPicUrl, userName;
    private int delay;
    private Activity activity;

    public QuitSessionDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void cancel() {
        // Cancels the pending requests before the superclass closes the dialog, and clears both
        // listener fields.
        cancelRequests();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelRequests();
        super.dismiss();
    }

    private void reportDelayTime() {
        // A delay of zero or less is not reported. For example, startQuit(app, 0) skips
        // postDelayTime, while a delay of 120 is sent as the string "120".
        if (delay <= 0) {
            return;
        }
        SiteApi.getInstance().postDelayTime(userName, host, String.valueOf(delay), null);
    }

    /**
     * Sends the quit request without asking the user. It sets the same text and prompt type 5 as
     * the confirm handler in showQuitMessage, so both routes look the same while the request runs.
     */
    private void quitSession() {
        setContentText(getContext().getResources().getString(R.string.dl_log_off));
        SiteApi.getInstance().quitSessionApp(cid, cType, tourists, quitAppListener);
        changePromptType(5);
    }

    public void startQuit(GStreamApp app, int delay) {
        // Listeners are rebuilt on every call because cancelRequests sets both fields to null on
        // cancel or dismiss, and a reused dialog needs fresh ones before the requests below.
        initListeners();
        this.cid = app.getCid();
        this.cType = app.getcType();
        this.tourists = app.getTourists();
        this.userName = app.getUserName();
        this.delay = delay;
        this.host = app.getHost();
        this.adUrl = app.getAdUrl();
        this.adPicUrl = app.getAdPicUrl();
        // Not cancellable while the tip request runs. The tip failure, the server-busy and the
        // showQuitMessage paths turn cancelling back on.
        setCancelable(false);
        SiteApi.getInstance().getQuitSessionTip(cid, cType, tourists, tipListener);
        show();
        setNoTitle();
    }

    private void initListeners() {
        tipListener = new OnGetQuitSessionTipListener() {
            @Override
            public void onQuitSessionTipFailed(DLFailLog failLog) {
                setTitle(getContext().getResources().getString(R.string.dl_tip));
                DLException dlException = DLException.getException(getContext(), failLog.getThrowable());
                String errorMsg = dlException.getExceptionMsg();
                setContentText(errorMsg);
                setCancelable(true);
                changePromptType(0);
                setConfirmListener(new OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dismissWithAnimation();
                    }
                });
            }

            @Override
            public void onQuitSessionTipSuccess(QuitSessionTipRes res) {
                if (res.isSuccess()) {
                    // The delay is reported only on a successful tip response, before any path is
                    // chosen.
                    reportDelayTime();
                    if (!TextUtils.isEmpty(res.getMsg())) {
                        // With this preference on, which is its default when unset, the server
                        // message is shown as it is. With it off, the response data's type chooses
                        // the text.
                        if (SPController.getInstance().getBooleanValue("key_whether__internalrecharge", true)) {
                            showQuitMessage(res.getMsg());
                        } else {
                            QuitSessionTipRes.QuitSessionTipResponse data = res.getData();
                            if (data != null) {
                                // Type 1 shows a local template instead of the server message.
                                // Type 2 shows the server message after conversion. Any other
                                // type, like missing data, quits without asking.
                                int type = data.getType();
                                if (type == 1) {
                                    showQuitMessage(getContext().getResources().getString(R.string.dl_tip_experience_quiting_tip_template));
                                } else if (type == 2) {
                                    String msg = "";
                                    try {
                                        msg = CommonUtils.replaceSDKMsg(res.getMsg());
                                    } catch (Exception e) {
                                        quitSession();
                                        return;
                                    }
                                    showQuitMessage(msg);
                                } else {
                                    quitSession();
                                }
                            } else {
                                quitSession();
                            }
                        }
                    } else { //msg为空直接退出会话
                        quitSession();
                    }
                } else {
                    // An unsuccessful tip response leaves a cancellable busy message on screen,
                    // and no quit request is sent.
                    setContentText(getContext().getResources().getString(R.string.dl_the_server_is_busy));
                    setCancelable(true);
                    changePromptType(0);
                }
            }
        };
        quitAppListener = new OnQuitSessionAppListener() {
            @Override
            public void onQuitSessionAppFailed(DLFailLog failLog) {
                DLException dlException = DLException.getException(getContext(), failLog.getThrowable());
                String errorMsg = dlException.getExceptionMsg();
                showQuitError(errorMsg);
            }

            @Override
            public void onQuitSessionAppSuccess(QuitSessionAppRes res) {
                if (res != null && res.isSuccess()) {
                    dismissWithAnimation();
                    // Both the broadcast and the finish are skipped when the activity is already
                    // finishing. The dialog is dismissed either way.
                    if (!activity.isFinishing()) {
                        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
                        // An explicit component, so the intent goes to the receiver class named by
                        // this string within the context's package.
                        intent.setComponent(new ComponentName(getContext(),
                                "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", adUrl);
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", adPicUrl);
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY", delay);
                        // The order id is the response data's paycode, or an empty string when the
                        // response has no data. The whole data object is added only when it is
                        // present.
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", res.getData() != null?res.getData().getPaycode():"");
                        if(res.getData() != null){
                            intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA", res.getData());
                        }
                        activity.sendBroadcast(intent);
                        activity.finish();
                    }
                } else {
                    // A null or unsuccessful response shows the busy string unless the response
                    // carries its own message.
                    String errorMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                        errorMsg = res.getMsg();
                    }
                    showQuitError(errorMsg);
                }
            }
        };
    }

    /**
     * Shows the tip with two buttons and makes the dialog cancellable. Confirm sends the quit
     * request, switches to the logging-off text and prompt type 5, and the result arrives at
     * quitAppListener.
     */
    private void showQuitMessage(String message) {
        setContentText(message);
        showCancelButton(true);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                SiteApi.getInstance().quitSessionApp(cid, cType, tourists, quitAppListener);
                setContentText(getContext().getResources().getString(R.string.dl_log_off));
                changePromptType(5);
            }
        });
        setCancelable(true);
        changePromptType(0);
    }

    /**
     * An empty message becomes the busy string. The cancel button is hidden and confirm only
     * closes the dialog.
     */
    private void showQuitError(String errorMsg) {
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
     * Each request is tagged with its listener's toString(), so each tag cancels that listener's
     * request. The fields are then cleared, which is why startQuit rebuilds them.
     */
    private void cancelRequests() {
        if (quitAppListener != null) {
            SiteApi.getInstance().cancelRequestByTag(quitAppListener.toString());
            quitAppListener = null;
        }
        if (tipListener != null) {
            SiteApi.getInstance().cancelRequestByTag(tipListener.toString());
            tipListener = null;
        }
    }
}
