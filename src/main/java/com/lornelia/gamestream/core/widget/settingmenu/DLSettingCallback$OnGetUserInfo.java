/*
 * Callbacks for the settings menu's choices. Toggles arrive as booleans, choice groups as int
 * indexes, and seek bar changes with the bar plus a bar type. In DLSettingLayout's matching calls,
 * type 1 is the mouse speed bar and 2 the gyroscope sensitivity bar.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

public interface  DLSettingCallback$OnGetUserInfo {

    void onAvdioSelected(boolean isAudio);

    void onBackHomeSelected();

    void onLogoutSelected();

    void onDiscountSelected();

    void onUseMode(int index);

    void onSwitchSelected();

    void onTaskSelected();

    void onFullSceenSelected();

    void onKeyBordSelected();

    void onUserHelpSelected();

    void onPrictueQui(int index);

    void onFellState(int index);

    void onRealTimeMonitor(boolean isRealTime);

    void onViberateSelcted(boolean isSelected);

    void onAiKeyBordSelcted(boolean isSelected);

    void onRechargeSelected();

    void onProgressChanged(SeekBar seekBar, int progress, boolean show, int barType);

    void onStopTrackingTouch(SeekBar seekBar, int barType);

    void onGuideUseType(int type);

    /**
     * Passes the callback that receives the balance text, rather than returning it.
     */
    void getUserPrice(DLSettingCallback$DLUserInfoCallBack dlUserInfoCallBack);
}
