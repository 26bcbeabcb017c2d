/*
 * Presenters set up callbacks or bus registration in onCreate and release them in onDestroy.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

/** 键盘模块生命周期接口，所有 Presenter 实现 */
public interface KeyboardLifecycle {
    void onCreate();
    void onDestroy();
}
