package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.holder.FlagIndexHolder;
import com.lornelia.gamestream.core.widget.holder.IntHolder;

/**
 * 键盘透明度和菜单开关的视图接口
 */
public interface KeyboardSettingsView {

    /** 提示信息 */
    void showToast(String msg);

    /** 更新透明度 */
    void setKeyTransparency(IntHolder holder);

    /** 更新菜单显示/隐藏 */
    void setMenuHideShow(FlagIndexHolder holder);
}
