package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * What the pages of the in-session float menu ask of the menu that holds them (FloatMenuLayout):
 * going back to the main page, opening a sub-page, and the state the menu shows.
 */
public interface FloatMenuCallback {
    /** Back to the main page of the menu. */
    void onBack();

    /** Back to the page this one was opened from. */
    void goBack();

    /** Closes the confirmation page without acting. */
    void onCancel();

    void onReturnClick();

    void onChecked(boolean isChecked);

    void onPackTimeFinish();

    void closeBroadcast();

    void setOnlineTime(String onlineTime);

    void setTimeSlotState(boolean timeSlotIn, int status);

    // sub-pages of the function page
    void onGameRecovery();

    void onBodyFeelAssist();

    void onBodyFeelSensitive();

    void onRealtimeMonitor();

    void onSmartKeyboard();

    void onVoiceBlack();

    void onShare();

    // sub-pages of the picture page
    void onPictureQualitySelection();

    void onFpsClick();

    void onFullscreenDisplay();

    void onFrameScale();

    void onWatchMode();

    void onLiveHf();

    // deputy (watcher) page
    void onPressVibrationClick();

    void onRealtimeMonitorClick();

    void onFullscreenDisplayClick();
}
