/*
 * Shows one loading dialog over the most recent activity and does all dialog work through a
 * handler on the main looper. startLoad takes the activity from ActivityMgr and returns early when
 * there is none or SystemUtil.isBackground reports true. Otherwise it posts a start message unless
 * a dialog already exists for that same activity, and the handler then builds the dialog and
 * starts its animation. stopLoad posts a stop message that dismisses the dialog and clears the
 * shared fields mDialog, loadingView, mContext and mContextAddress. recycle drops every queued
 * message and runs a stop at once.
 */
package com.lanvivia.voicemodel.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.widget.Kawaii_LoadingView;

public class ProgressHelper {


    /**
     * The toString of the activity the current dialog was made for; startLoad compares it with the
     * newest activity to decide whether a new dialog is needed.
     */
    private String mContextAddress ;
    private AlertDialog mDialog = null;

    private Context mContext = null;

    private static final int START_DIALOG = 0;
    private static final int UPDATE_DIALOG = 1;
    private static final int STOP_DIALOG = 2;


    Kawaii_LoadingView loadingView;
    /**
     * Bound to the main looper, so init, dismiss and the animation calls run on the UI thread in
     * the order their messages were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case START_DIALOG:
                    LogUtil.e("---->START_DIALOG()");
                    init((String) msg.obj);
                    break;
                case UPDATE_DIALOG:
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    break;
                // A null mDialog makes a repeated stop do nothing, and the cleared fields make the
                // next start build a fresh dialog.
                case STOP_DIALOG: {
                    try {
                        if (mDialog != null) {
                            LogUtil.e("---->STOP_DIALOG()");
                            loadingView.stopAnimation();
                            mDialog.dismiss();
                            loadingView=null;
                            mDialog=null;
                            mContext=null;
                            mContextAddress=null;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
                default:
                    break;


            }
        }

    };



    /**
     * Runs from a START_DIALOG message and builds the dialog for mContext; it returns without a
     * dialog when mContext is null.
     */
    private void init(String msgText) {

        if (mContext == null) return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.base_progress, null);

        LogUtil.e((loadingView==null)+"");

        // A dialog still shown for another activity goes first. Its dismiss listener is removed so
        // that it cannot clear the new dialog.
        if (mDialog != null) {
            try {
                mDialog.setOnDismissListener(null);
                loadingView.stopAnimation();
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // AlertDialog installs its own layout when first shown, so show() runs before
        // setContentView and the custom view then replaces that layout.
        mDialog =  new AlertDialog.Builder(mContext, R.style.dialog_pregress).create();
        mDialog.setCancelable(true);
        // Back closes the dialog but a touch outside does not; openCancelable and isTouchDismiss
        // change only the dialog that exists when they are called.
        mDialog.setCanceledOnTouchOutside(false);
        show();
        mDialog.getWindow().setContentView(v);
        loadingView = (Kawaii_LoadingView) v.findViewById(R.id.loadingView);
        loadingView.startAnimation();



    }

    /**
     * The holder class makes the single instance on first use.
     */
    public static ProgressHelper instance() {
        return ProgressHolder.sInstance;
    }

    public void startLoad() {
        startLoad(null);
    }

    public void startLoad(String msgText) {
        mContext=ActivityMgr.INST.getLastActivity();
        LogUtil.e(String.valueOf(mContext));

        if (mContext == null
                || SystemUtil.isBackground(mContext)) {
            return;
        }

        // A stop still queued came before this start, so it no longer takes the dialog down.
        handler.removeMessages(STOP_DIALOG);
        // The same activity with a live dialog needs nothing. After a back press the dismiss
        // listener has set mDialog to null, so a new start is posted instead.
        if(StringUtil.equals(mContextAddress, mContext.toString())&&mDialog!=null){
            LogUtil.e("更新加载中");
            return;
        }else{
            mContextAddress=mContext.toString();
            // A start still queued is replaced, so one dialog is made however often this is called.
            handler.removeMessages(START_DIALOG);
            Message msg = new Message();
            msg.what = START_DIALOG;
            msg.obj = msgText;
            handler.sendMessage(msg);
            LogUtil.e("加载中");
        }

    }


    /**
     * The dismiss listener sets mDialog to null on any dismiss. If showing throws, a stop is
     * posted so the half-made dialog and the shared fields are cleared.
     */
    private void show() {

        try {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(STOP_DIALOG);
        }
    }

    public void isTouchDismiss(boolean touchDismiss) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(touchDismiss);

        }
    }


    public void openCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }

    }


    /**
     * The stop is queued behind any start already posted, so a pending dialog is built and then
     * removed; a startLoad made before it is handled removes it.
     */
    public void stopLoad() {
        handler.sendEmptyMessage(STOP_DIALOG);  // 只能在主线程内隐藏掉
    }

    private static class ProgressHolder {
        private static final ProgressHelper sInstance = new ProgressHelper();
    }

    private ProgressHelper() {

    }

    /**
     * Drops queued start and stop messages and dismisses a dialog that is already showing, as no
     * stop could reach it once it is dropped.
     */
    public void recycle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // A dialog still showing goes as a stop message would take it.
            handler.handleMessage(handler.obtainMessage(STOP_DIALOG));
        }
        // These fields are also cleared here for the case where handler is null and no stop ran.
        loadingView= null;
        mDialog=null;
        mContext=null;
        mContextAddress=null;
    }

}
