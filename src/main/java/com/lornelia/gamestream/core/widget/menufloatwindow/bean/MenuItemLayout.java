/*
 * Builds the float menu's entries and appends them to the caller's list. populateItems fills
 * parallel icon, label and key-code arrays, where the fifth entry depends on
 * GameStreamActivity.isZhuboban. GameStreamActivity.isLocalMode removes one entry, and isZhuboban
 * also reorders two. The layout itself is used only for its Context when loading strings.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

import android.content.Context;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.Collections;
import java.util.List;

/**
 * 封装数据
 */
public class MenuItemLayout extends LinearLayout {
    /**
     * Icon ids indexed like the labels and keyCodes arrays; overwritten on every populateItems
     * call.
     */
    private final Integer[] iconIds = new Integer[8];

    public MenuItemLayout(Context context) {
        super(context);
    }

    /**
     * 初始化加载数据
     *
     * @param items MenuItem2
     */
    public List<MenuItem2> populateItems(List<MenuItem2> items) {

        // Index i of iconIds, labels and keyCodes describes one entry, so the three arrays must
        // keep the same order.
        iconIds[0] = R.mipmap.dl_menu_operation_gamekeyboard;
        iconIds[1] = R.mipmap.dl_menu_operation_textkeyboard;
        iconIds[2] = R.mipmap.dl_menu_function_gamerecovery;
        iconIds[3] = R.mipmap.dl_menu_operation_pointmode;
        iconIds[4] = GameStreamActivity.isZhuboban ? R.mipmap.live_hf : R.mipmap.dl_menu_shortcutkey_windowswitch;
        iconIds[5] = R.mipmap.dl_menu_operation_mousespeed;
        iconIds[6] = R.mipmap.dl_menu_frame_picturequality_selection;
        iconIds[7] = R.mipmap.dl_menu_function_realtime_monitor;

        String[] labels = new String[8];
        labels[0] = getContext().getString(R.string.dl_menu_game_keyboard);
        labels[1] = getContext().getString(R.string.dl_menu_text_keyboard);
        labels[2] = getContext().getString(R.string.dl_menu_game_recovery);
        labels[3] = getContext().getString(R.string.dl_menu_point_mode);
        labels[4] = GameStreamActivity.isZhuboban ? getContext().getString(R.string.live_hf) : getContext().getString(R.string.dl_menu_window_switch);
        labels[5] = getContext().getString(R.string.dl_menu_mouse_speed);
        labels[6] = getContext().getString(R.string.dl_menu_picturequality_selection);
        labels[7] = getContext().getString(R.string.dl_menu_realtime_monitor);

        // Entry 4 gets key code 900 in zhuboban mode and 11 otherwise. The value 41 marks the
        // entry that local mode leaves out.
        int[] keyCodes = {21, 22, 41, 23, GameStreamActivity.isZhuboban ? 900 : 11, 25, 31, 44};
        for (int i = 0; i < 8; i++) {
            // In local mode the key-41 entry at index 2 is skipped, so seven items are appended
            // and later entries shift down by one.
            if (GameStreamActivity.isLocalMode) {
                // 本地模式下不添加游戏恢复项
                if (keyCodes[i] != 41) {
                    MenuItem2 item = new MenuItem2();
                    item.setIconRes(iconIds[i]);
                    item.setLabel(labels[i]);
                    item.setKeyCode(keyCodes[i]);
                    items.add(item);
                }
            } else {
                MenuItem2 item = new MenuItem2();
                item.setIconRes(iconIds[i]);
                item.setLabel(labels[i]);
                item.setKeyCode(keyCodes[i]);
                items.add(item);
            }
        }
        // The swap indices assume items was empty on entry, e.g. local order 21, 22, 23, 900
        // becomes 21, 900, 23, 22. Without local mode, indices 1 and 4 swap 22 with 900.
        if(GameStreamActivity.isZhuboban){
            //交换文本键盘和 live_hf 菜单项
            int index1 = 1;
            int index2 = GameStreamActivity.isLocalMode ? 3 : 4;
            Collections.swap(items, index1, index2);
        }
        // Returns the same list it was given, now holding the appended entries.
        return items;
    }

}
