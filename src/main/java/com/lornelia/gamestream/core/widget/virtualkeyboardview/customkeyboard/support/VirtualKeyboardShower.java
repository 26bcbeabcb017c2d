/*
 * Declares one call for showing a virtual keyboard, which takes the host activity, target layout,
 * fragment manager, keyboard configuration, game id and screen size.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

/**
 * 虚拟键盘展示基础接口类
 */

public interface VirtualKeyboardShower {

    void showGameboard(Activity activity, ViewGroup layout,
                       FragmentManager fragmentManager, KeyboardConfigNew keyboardConfig,
                       String gameId, int screenWidth, int screenHeight);
}
