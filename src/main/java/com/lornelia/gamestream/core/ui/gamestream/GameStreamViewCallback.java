/*
 * Callbacks a stream screen takes from the streaming logic: connection and network status,
 * frame-rate, latency and packet-loss readings, messages, keyboard and mouse modes, toasts and
 * dialogs, billing prompts, the settings menu, loading state and reconnection state. It declares
 * no behaviour of its own, so each implementer decides how every update is shown.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public interface GameStreamViewCallback {

    void setStartConnectedInfo(String info);

    void enableMonitorView(boolean enable);

    void setNetSpeedViewPoorNet();

    void setNetMode(int mode);

    void refreshFps(String fps, int position);

    void setNetDelay(int netDelay);

    void refreshHwLatency(String hwLatency, int position);

    void refreshPacketLossRate(String packetLossRate, int position);

    void updateUserAndControl(int user, int control);

    void notifyDiscountPeriod(String time);

    void setReconnectionCount(int count);

    void notifyMessage(int errorCode, int sessionId);

    void onClickLiveHf();

    void showCustomGameboard(int sessionId, KeyboardInfo keyboardInfo, KeysInfo keysInfo, String keyType, boolean showName);

    void showStopUsingDlg(String mMessage);

    void showMainKeyboardView();

    void showWordKeyboard(boolean isOpenInputMethodWindow, String defaultTxt);

    void showMouseModeLayer();

    void showMouseCursor(boolean show);

    void setMouseMode(boolean correctMouse, boolean isTouchJoystickScene);

    /**
     * Two overloads: one takes only the message, the other also takes an int position.
     */
    void showToast(String message);

    void showToast(String message, int position);

    void showAdDialog(AdBean adBean);

    void streamViewReset();

    void showDiscountPeriod(String money, int position);

    void showToRechargeView(String money, boolean onClick, boolean startLivingHF);

    /**
     * Two overloads: one takes no argument, the other takes an int code.
     */
    void closeSettingMenu();

    void closeSettingMenu(int code);

    void setTouchLrView(boolean show, boolean touchControl);

    void hideLoadingView();

    void menuCloseCallback();

    void showLoadingView();

    void showReconnection(boolean show);
}
