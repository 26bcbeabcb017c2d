package com.lornelia.gamestream.core.base;

import android.app.Activity;

import java.util.Map;

/**
 * What the stream helpers (media, connection, input, bitrate) ask of the stream screen: toasts and
 * tips, the keyboards and control panel, mouse effects, assistant and connection results, and
 * analytics events.
 */
public interface IGamesListener {
    void onGamesConnectionStarted();

    /** Result of the game-account assistant: its step and code. */
    void onAssistantRes(int step, int code);

    void showToast(String message);

    void showXToastLong(String message);

    void showFastLoginTipsView();

    void hideFastLoginTipsView();

    void showInputMethodTip();

    void showMouseModeTipDialog();

    void showMouseEffect(boolean show);

    void onTouchHoldViewChange(int status, float x, float y);

    void openControlPanel();

    void showWordKeyboard(boolean showGuide, String openType);

    void showRequestAudioDlg(Activity activity);

    void obtarenTrack(String event);

    void obtarenTrack(String event, Map<String, Object> properties);

    /** Decoded audio samples, as the audio renderer plays them. */
    void playDecodeAudio(short[] samples);

    /** The stream resolution the media helper settled on, as "width*height". */
    void refreshResolution(String resolution);

    void setSupportHevc(boolean supportHevc);
}
