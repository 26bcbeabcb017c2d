/*
 * Delivers a balance result string, which DLSettingLayout shows only when non-empty.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

public interface  DLSettingCallback$DLUserInfoCallBack {

    void onMoneyResult(String result);
}
