package com.lornelia.gamestream.core.task;

import android.app.Activity;
import android.app.Dialog;

/**
 * What the stream screens ask of the host app: its recharge, web view, feedback and service
 * screens, which live outside the stream module. The host app implements it and hands it to
 * {@link DLInteractiveApp}.
 */
public interface IInteractiveApp {

    /** The stream session ended after useTime. */
    void terminateService(int useTime);

    /** Opens the recharge screen or dialog of the given type. */
    void showRechargeDialog(Activity mActivity, int type);

    void showLocalConnectHintDialog();

    /** The recharge dialog now showing, or null. */
    Dialog getRechargeDialog();

    /** Closes the web view screen when it is on top. */
    void finishWebView();

    void postNetworkInfo(int Code, String msg, boolean isRetry);

    void startRechargeActivity(String packet, String suffixs, boolean is_fullscreen, String deviceId, String source);

    void startFeedbackActivity(Activity mActivity);

    void startWebViewActivity(String packet, String title, boolean is_fullscreen, String deviceId);

    void playDecodeAudio(short[] audio);
}
