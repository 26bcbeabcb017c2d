package com.lornelia.gamestream.core.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.TypeAccountData;
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector;
import com.lornelia.gamestream.core.utils.EncryptUtil;
import com.lornelia.gamestream.core.utils.GSLog;

/**
 * Handles the tool port's reply to one RequestTask on the main thread: reports the result code to
 * the stream screen (onAssistantRes with the request's mode: 0 start-mode account, 1 account,
 * 2 assistant, 3 configuration, 4 current account) and shows or hides the fast-login tip. With
 * retry on, an account request that could not reach the machine is sent once more.
 */
public class ResponseCallback extends Handler {
    public static boolean tipsShown = false;
    /** True while the word-keyboard bar request is loading; the word keyboard is not refreshed meanwhile. */
    public static boolean isRequestLoadingByGetWordbar = false;

    private final Activity activity;
    private final IGamesListener listener;
    private final int mode;
    private final int startMode;
    private final String desktopBg;
    private final GameStreamConnector connector;
    private boolean retry;
    private String host;
    private int port;
    private GameAccountInfo accountInfo;

    public ResponseCallback(Activity activity, IGamesListener listener, int mode, int startMode, String desktopBg, GameStreamConnector connector) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
        this.startMode = startMode;
        this.desktopBg = desktopBg;
        this.connector = connector;
    }

    public ResponseCallback setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public ResponseCallback setServerInfo(String host, int port, GameAccountInfo accountInfo) {
        this.host = host;
        this.port = port;
        this.accountInfo = accountInfo;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        GSLog.info("account handleMessage : mode = " + mode + " , what : " + what);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (listener != null) {
            listener.onAssistantRes(mode, what);
        }
        if (what == RequestTask.CODE_CANNOT_CONNECT && retry && host != null) {
            retry = false;
            TypeAccountData<Object> data = new TypeAccountData<>(1, startMode, desktopBg, accountInfo == null ? "" : accountInfo);
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
            postDelayed(() -> new RequestTask(host, port, EncryptUtil.encryptAES(json, "type_drive_secret"), this).execute(), 2000);
            return;
        }
        if (listener == null) {
            return;
        }
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
            case RequestTask.CODE_CANNOT_CONNECT:
                listener.hideFastLoginTipsView();
                tipsShown = false;
                break;
            case 25:
                listener.showFastLoginTipsView();
                tipsShown = true;
                break;
            case 34:
            case 35:
                tipsShown = false;
                break;
            default:
                tipsShown = true;
                break;
        }
    }
}
