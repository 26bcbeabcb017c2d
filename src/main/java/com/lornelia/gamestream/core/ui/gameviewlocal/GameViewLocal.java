package com.lornelia.gamestream.core.ui.gameviewlocal;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * The local (desktop) stream's view, the twin of GameView for GStreamAppLocal sessions. It keeps
 * the session key and the host's listener, and shares the content size with the evvovia stack.
 * It opens no local connection (the remote-computer page opens this screen for a computer of the
 * account through launchLocalGameStream).
 */
public class GameViewLocal extends FrameLayout {
    private GStreamAppLocal app;
    private OnGameViewLocalListener listener;

    public GameViewLocal(Context context) {
        super(context);
    }

    public GameViewLocal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stores the content size in landscape form (width >= height) for the local stack. */
    public static void setSize(int width, int height, boolean isSmallScreen) {
        com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH = Math.max(width, height);
        com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT = Math.min(width, height);
        com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen;
    }

    public void initGameView(Activity activity, GStreamAppLocal app, FragmentManager fragmentManager, View rootContent) {
        this.app = app;
        GSLog.info("local stream view for " + (app == null ? "no session" : app.getProductCode()));
    }

    public void setOnGameViewListener(OnGameViewLocalListener listener) {
        this.listener = listener;
    }

    public void notifyMessage(int code, String message) {
        if (message != null && !message.isEmpty()) {
            ToastUtil.getInstance().show(message);
        }
    }

    public void stopLocalConnection() {
        app = null;
    }

    public void releaseResourse() {
        if (listener != null) {
            listener.clearLocalData();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCallerWindowFocusChanged(boolean hasFocus) {
    }
}
