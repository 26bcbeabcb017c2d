/*
 * Declares a callback contract and nothing else: it has no fields and no default bodies, so a
 * concrete implementer must supply each method. The methods up to onDismiss push plain widget
 * state and lifecycle events, such as an index, text, checked flags, progress, a maximum,
 * visibility, expansion and a lock. The later methods each carry a single user choice as an int,
 * boolean, String or View, and onLogout also carries a logout response object. Several actions
 * come in near-duplicate pairs with different names, such as onBitrateChange and onBitrateChanged
 * or onFeedback and onFeedbackClicked, and each one is a separate method an implementer must
 * handle.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;

public interface SettingMenuListener {
    void dismiss();

    void setIndex(int index);

    void setText(String text);

    void setChecked(boolean isChecked);

    /**
     * Takes the View alongside the flag, where setChecked takes the flag only.
     */
    void setCheckedWithView(boolean isChecked, View view);

    void hidePanel();

    void setProgress(int progress);

    void setSummary(String summary);

    void setEnabledState(boolean enabled);

    void resetDefaults();

    void setMaxValue(int maxValue);

    void setDescription(String description);

    /**
     * Mind the sense of the flag: true means hidden, the opposite of the enabled flag in
     * setEnabledState.
     */
    void setVisibilityFlag(boolean hidden);

    void showPanel();

    void setSelectedState(boolean isSelected);

    void refresh();

    void setExpanded(boolean isExpanded);

    void clearItems();

    void setLocked(boolean locked);

    void onConfirm();

    void onCancel();

    void onReset();

    void onDismiss();

    // ---- what the menu pages ask for (float menu, setting menu, ZSWK menu) ----

    void onShare(String way);

    void onShareClicked();

    void onBitrateChange(int bitrate);

    void onBitrateChanged(int bitrate);

    void setFps(int fps);

    void onGyroscopeModeChanged(int mode);

    void onGyroscopeSensitivityChanged(int sensitivity);

    void onSensitivityChanged(int sensitivity);

    void onMouseModeChanged(boolean mouseMode);

    void onMouseSpeedChanged();

    void onNetModeChange(int mode);

    void onNetModeChanged(int mode);

    void onVibrateChange(boolean open);

    void onVibrateChanged(boolean open);

    void onTouchLeftRightChanged(boolean open);

    void onRealTimeMonitorChange(boolean enable);

    void onRealTimeMonitoringChanged(boolean enable);

    void onSmartKeyboardChanged(boolean enable);

    void onAutoKeyboardChanged(boolean autoPop);

    void onStretchVideoChanged(boolean stretch);

    /** Watch mode of the keyboards: 1 watch only, 2 and 3 hide them after 5 s / 10 s. */
    void onWatchModeChanged(int mode);

    void onFrameScaleChanged(boolean scale);

    /**
     * The View travels with the flag, as in setCheckedWithView, so the implementer receives the
     * toggle that raised the change.
     */
    void onAudioRecordChanged(boolean enable, View switchView);

    /**
     * Both parameters are booleans, so the compiler cannot catch swapped arguments; callers must
     * keep the order released, then finished.
     */
    void onWindowSwitch(boolean released, boolean finished);

    void onTaskManager();

    void onCopy();

    void onPaste();

    void onSelectAll();

    void onCloseWindow();

    void onVirtualKeyboardClicked();

    void onMateKeyboardClicked();

    void onRechargeClicked();

    void onPromotionClicked(String gameId);

    void onUrlClicked(String url);

    void onHelpClicked(String type);

    void onFeedback();

    void onFeedbackClicked();

    void onFunctionGuideClicked();

    void onGestureInstructionClicked();

    void onGestureTipClick();

    void onExitUseClicked(boolean show);

    void onQuitGameClicked();

    void onReturnRoom();

    /** Leave the session: after delayTime seconds; data is the server's answer to the logout (may be null). */
    void onLogout(int delayTime, com.lornelia.gamestream.core.io.connection.LogoutServiceRes data);

    /**
     * Argument order is reset first, then enabled; swapping them still compiles.
     */
    void onPingToggled(boolean reset, boolean enabled);
}
