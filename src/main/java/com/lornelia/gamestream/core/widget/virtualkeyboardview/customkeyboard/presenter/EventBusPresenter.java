/*
 * Forwards transparency and menu show/hide events from the default EventBus straight to the
 * settings view. onCreate registers and onDestroy unregisters, so events reach the view only
 * between the two calls. Calling onCreate twice without onDestroy makes EventBus throw, because
 * the subscriber is already registered.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.widget.holder.FlagIndexHolder;
import com.lornelia.gamestream.core.widget.holder.IntHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardLifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardSettingsView;

/**
 * 把键盘透明度和菜单开关事件转给视图
 */
public class EventBusPresenter implements KeyboardLifecycle {

    /** View 引用接口 */
    private KeyboardSettingsView view;

    public EventBusPresenter(Activity activity, KeyboardSettingsView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /** 键盘透明度调整，更新键盘透明度 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(IntHolder data) {
        // ThreadMode.MAIN makes EventBus deliver on the main thread, so the view may touch widgets
        // here even if the event was posted elsewhere.
        view.setKeyTransparency(data);
    }

    /** 键盘菜单开关 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMenuHideShow(FlagIndexHolder data) {
        view.setMenuHideShow(data);
    }
}
