/*
 * Holds a single shared DLSettingManager that relays setting-menu events to one
 * DLSettingCallback$OnGetUserInfo handler registered through init. Callers get the instance with
 * getInstance, call init with the handler, and then call any on... method. Each of those methods
 * passes its arguments unchanged to the method of the same name on that handler. Until init has
 * run, or after init is given null, every forwarding method returns without doing anything, so
 * events sent early are dropped, not queued.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

public class DLSettingManager {

    /**
     * The first getInstance call creates this instance, and it stays in the static field from then
     * on, so every caller shares the same registered handler.
     */
    private static DLSettingManager INSTANCE;
    /**
     * Receives all forwarded events. It is null until init is called, and every method checks it
     * before use.
     */
    private DLSettingCallback$OnGetUserInfo dlSettingCallback;

    /**
     * The first call builds the instance and each later call returns that same object, so init
     * only needs to run on one reference.
     */
    public static DLSettingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DLSettingManager();
        }
        return INSTANCE;
    }


    /**
     * Forwards only when both the registered handler and the supplied result callback are
     * non-null, so a null dlUserInfoCallBack is ignored instead of being passed on.
     */
    public void getUserPrice(DLSettingCallback$DLUserInfoCallBack dlUserInfoCallBack){
        if(dlSettingCallback != null && dlUserInfoCallBack != null){
            dlSettingCallback.getUserPrice(dlUserInfoCallBack);
        }
    }

    /**
     * Replaces any earlier handler. Passing null turns every forwarding method into a no-op.
     */
    public void init(DLSettingCallback$OnGetUserInfo getUserInfo) {
        dlSettingCallback = getUserInfo;
    }

    public void onAiKeyBordSelcted(boolean isOpend){
        if(dlSettingCallback != null){
            dlSettingCallback.onAiKeyBordSelcted(isOpend);
        }
    }

    public void onAvdioSelected(boolean isOpend) {
        if(dlSettingCallback != null){
            dlSettingCallback.onAvdioSelected(isOpend);
        }
    }

    public void onBackHomeSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onBackHomeSelected();
        }
    }

    public void onDiscountSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onDiscountSelected();
        }
    }

    public void onFellState(int pictrueQui) {
        if(dlSettingCallback != null){
            dlSettingCallback.onFellState(pictrueQui);
        }
    }

    public void onFullSceenSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onFullSceenSelected();
        }
    }

    public void onGuideUseType(int clickType) {
        if(dlSettingCallback != null){
            dlSettingCallback.onGuideUseType(clickType);
        }
    }

    public void onKeyBordSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onKeyBordSelected();
        }
    }

    public void onLogoutSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onLogoutSelected();
        }
    }

    public void onPrictueQui(int realiTme_monitor_selected) {
        if(dlSettingCallback != null){
            dlSettingCallback.onPrictueQui(realiTme_monitor_selected);
        }
    }

    /**
     * The SeekBar, progress and fromUser values are passed through as received, together with
     * clickType. Nothing is checked or clamped here.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int clickType) {
        if(dlSettingCallback != null){
            dlSettingCallback.onProgressChanged(seekBar,progress,fromUser,clickType);
        }
    }

    public void onRealTimeMonitor(boolean isOpend) {
        if(dlSettingCallback != null){
            dlSettingCallback.onRealTimeMonitor(isOpend);
        }
    }

    public void onRechargeSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onRechargeSelected();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar, int clickType) {
        if(dlSettingCallback != null){
            dlSettingCallback.onStopTrackingTouch(seekBar,clickType);
        }
    }

    public void onSwitchSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onSwitchSelected();
        }
    }

    public void onTaskSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onTaskSelected();
        }
    }

    public void onUseMode(int key_mouse_mode_selected) {
        if(dlSettingCallback != null){
            dlSettingCallback.onUseMode(key_mouse_mode_selected);
        }
    }

    public void onUserHelpSelected() {
        if(dlSettingCallback != null){
            dlSettingCallback.onUserHelpSelected();
        }
    }

    public void onViberateSelcted(boolean isOpend) {
        if(dlSettingCallback != null){
            dlSettingCallback.onViberateSelcted(isOpend);
        }
    }
}
