package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * Shows the game keyboard editor in rootLayout: the given keyboard, or a new one of the game
 * list's type when keyboardInfo is null, laid out for a videoa x videob stream.
 */
public interface IVirtualKeyboardSupport {
    void showCustomGameboard(Activity activity, ViewGroup rootLayout, FragmentManager fragmentManager, KeyboardInfo keyboardInfo,
                             KeysInfo keysInfo, int reqTypeOfGameList, String gameType, int videoa, int videob);
}
