/*
 * Shows a blocking prompt dialog on the activity's UI thread and keeps every shown instance in a
 * static list so that closeDialogs can dismiss them all at once. displayDialog posts a new
 * instance to runOnUiThread, and run builds the PromptDialog, registers the instance and shows it.
 * Each button handler first removes the instance from the list and dismisses it under the list's
 * lock, and only then, if endAfterDismiss is set, posts a ForceDisconnectEvent. Messages
 * containing the "（201" marker get a two-button variant whose confirm path checks a stored restart
 * count and either calls the static listener or broadcasts a contact request.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.ArrayList;

public class GSDialog implements Runnable {

    private static final String TAG = GSDialog.class.getSimpleName();

    /**
     * Registry of dialogs that are currently shown; every access locks on this list, because
     * closeDialogs may run while click handlers are removing entries.
     */
    private static final ArrayList<GSDialog> rundownDialogs = new ArrayList<>();

    private final Activity mActivity;
    private final String mTitle;
    private final String mMessage;
    private final boolean endAfterDismiss;

    private PromptDialog mPromptDialog;
    private int mPromptType = 0;

    /**
     * Static, so one listener is shared by all dialogs and each call to setOnDialogClickListener
     * replaces the previous one.
     */
    private static OnDialogClickListener mListener;

    public static final int KEY_SHUTDOWN_RESTART_CLICKED = 1;//重启次数未达上限时点击确认回传此值


    /**
     * An instance is added only inside run after mPromptDialog is assigned, so rd.mPromptDialog is
     * never null here. Dialogs that are no longer showing are skipped, and the list is cleared
     * afterwards.
     */
    public static void closeDialogs() {
        synchronized (rundownDialogs) {
            for (GSDialog rd : rundownDialogs) {
                if (rd.mPromptDialog.isShowing()) {
                    rd.mPromptDialog.dismiss();
                }
            }
            rundownDialogs.clear();
        }
    }

    /**
     * Uses prompt type 0. runOnUiThread runs the dialog at once when called on the UI thread and
     * queues it otherwise.
     */
    public static void displayDialog(Activity activity, String title, String message, boolean endAfterDismiss) {
        activity.runOnUiThread(new GSDialog(activity, title, message, 0, endAfterDismiss));
    }

    public static void displayDialog(Activity activity, String title, String message, int promptType, boolean endAfterDismiss) {
        activity.runOnUiThread(new GSDialog(activity, title, message, promptType, endAfterDismiss));
    }

    private GSDialog(Activity activity, String title, String message, int promptType, boolean endAfterDismiss) {
        this.mActivity = activity;
        this.mTitle = title;
        this.mMessage = message;
        this.mPromptType = promptType;
        this.endAfterDismiss = endAfterDismiss;
    }

    private void postEvent() {
        EventBus.getDefault().post(new ForceDisconnectEvent());
    }


    public static void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }


    public interface OnDialogClickListener {

        void onClicked(int clickType);
    }

    @Override
    public void run() {
        // A finishing activity cannot host a new window, so no dialog is created and the instance
        // never enters the registry.
        if (mActivity.isFinishing()) {
            return;
        }

        mPromptDialog = new PromptDialog(mActivity, mPromptType);

        mPromptDialog.setTitleText(mTitle);
        mPromptDialog.setContentText(mMessage);
        mPromptDialog.setCancelable(false);
        mPromptDialog.setCanceledOnTouchOutside(false);
        mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                synchronized (rundownDialogs) {
                    rundownDialogs.remove(GSDialog.this);
                    mPromptDialog.dismiss();
                }
                if (endAfterDismiss) {
                    postEvent();
                }
            }
        });

        mPromptDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //获取焦点，使物理按键监听到
                TextView confirmBtn = mPromptDialog.getConfirmBtn();
                confirmBtn.setFocusable(true);
                confirmBtn.setFocusableInTouchMode(true);
                confirmBtn.requestFocus();
            }
        });


        // The add and the show happen under the same lock as closeDialogs, so a concurrent close
        // either sees this dialog or runs before it is registered.
        synchronized (rundownDialogs) {
            rundownDialogs.add(GSDialog.this);
            mPromptDialog.show();

            // In this branch the confirm button is relabelled as contact customer service, the
            // cancel button takes over the plain close behaviour, and confirm is routed through
            // the restart check.
            if (mMessage.contains("\uff08201")) {//消息含“（201”时显示取消按钮
                mPromptDialog.showCancelButton(true);
                mPromptDialog.setConfirmText(mActivity.getResources().getString(R.string.dl_contact_customer_service));
                mPromptDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        synchronized (rundownDialogs) {
                            rundownDialogs.remove(GSDialog.this);
                            mPromptDialog.dismiss();
                        }
                        if (endAfterDismiss) {
                            postEvent();
                        }
                    }
                });
                mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        final int restartCount;
                        // The restart count comes from the local store in local mode and from the
                        // regular store otherwise, and defaults to 0 when the key is absent.
                        if (GameStreamActivity.isLocalMode) {
                            restartCount = com.lornelia.base.db.SPControllerLocal.getInstance().getIntValue("key_restart_count", 0);
                        } else {
                            restartCount = com.lornelia.base.db.SPController.getInstance().getIntValue("key_restart_count", 0);
                        }
                        // When no listener is set, a confirm click does nothing and the dialog
                        // stays open.
                        if (mListener != null) {
                            // For example, a count of 2 calls the listener with
                            // KEY_SHUTDOWN_RESTART_CLICKED and leaves the dialog open. A count of
                            // 3 dismisses it and sends the explicit broadcast below.
                            if (restartCount<3){//重启次数少于3次时回调监听者
                                mListener.onClicked(KEY_SHUTDOWN_RESTART_CLICKED);
                            }else {//否则关闭对话框并发送联系客服广播
                                synchronized (rundownDialogs) {
                                    rundownDialogs.remove(GSDialog.this);
                                    mPromptDialog.dismiss();
                                }
                                // The component name makes the broadcast go to one receiver class
                                // inside this app package.
                                mActivity.sendBroadcast(new Intent("com.lornelia.gamestream.KEY_CONTACT_CUSTOMER_SERVICE")
                                        .setComponent(new ComponentName(mActivity, "com.lornelia.cloud.receiver.AppBroadCastReceiver")));
                                if (endAfterDismiss) {
                                    postEvent();
                                }
                            }
                        }
                    }
                });


            } else {
                // Any message without the marker gets a single OK button that simply closes the
                // dialog.
                mPromptDialog.setConfirmText(mActivity.getResources().getString(R.string.dl_action_ok));
                mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        synchronized (rundownDialogs) {
                            rundownDialogs.remove(GSDialog.this);
                            mPromptDialog.dismiss();
                        }
                        if (endAfterDismiss) {
                            postEvent();
                        }
                    }
                });
            }
        }
    }
}
