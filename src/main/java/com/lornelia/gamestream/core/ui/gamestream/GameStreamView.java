/*
 * Declares what a game-stream screen exposes to its helpers: lifecycle hooks, the widgets and
 * managers it owns, message display in several levels, and screen and stream settings. In this
 * document GameStreamState is the caller, using onAssistantReset, onAssistantLaunch and showToast.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.graphics.Bitmap;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.lornelia.base.BaseCallback;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuLayout;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboard;

public interface GameStreamView extends BaseCallback {

    /**
     * GameStreamState calls this when the assistant flow ends with a success, error or connection
     * code, and clears busy at the same time.
     */
    void onAssistantReset();

    /**
     * Called only for code 10 on the non-fast-start path, with busy set to true.
     */
    void onAssistantLaunch();

    void onStreamStart();

    void onResumeView();

    void onPauseView();

    DLSettingLayout getSettingLayout();

    View getRootView();

    GStreamApp getGStreamApp();

    StreamView getStreamView();

    SettingMenuLayout getSettingMenu();

    DLKeyboardScrollView getKeyboardScrollView();

    CustomGameKeyboard getCustomKeyboard();

    boolean isSettingMenuShowing();

    FragmentManager getFragmentManager();

    void releaseResouse();
    void onScreenshot(Bitmap bitmap, int width, int height, int orientation);

    /**
     * GameStreamState passes 3500 as the duration for every assistant outcome message.
     */
    void showToast(String message, int duration);

    void showTip(String message, int duration);

    void showWarning(String message, int duration);

    void showError(String message, int duration);

    void showInfo(String message, int duration);

    void setFullScreen(boolean isFullscreen);

    void setKeepScreenOn(boolean isKeepScreenOn);

    void setOrientation(int orientation);

    void setVolume(int volume);

    void setMenuPosition(int menuPosition);

    void setScale(int scaleTypeIndex);

    void setHost(String hostAddress);

    void setMessage(String msg);

    void setTitle(String msg);

    NetworkSpeedViewNew getNetworkSpeedView();

}
