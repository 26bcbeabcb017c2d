/*
 * Declares what a keyboard-layout editing screen must offer: showing a configuration, toggling a
 * loading indicator, updating a key by index with its position or data, entering and leaving edit
 * mode, showing like and favorite state, and toasts.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

/**
 * 键盘编辑的视图接口
 */
public interface KeyboardEditView {

    /** 显示键盘配置数据 */
    void showKeyboardConfig(KeyboardConfigNew data);

    /** 设置加载视图是否显示 */
    void setLoadingVisible(boolean show);

    /** 更新某个索引键的位置 */
    void updateKeyPosition(int index, int posKey, boolean isSave);

    /** 更新某个索引键的数据 */
    void updateKeyItem(int index, IVKeyboardListBean data);

    /** 提示信息 */
    void showToast(String s);

    /** 隐藏编辑面板 */
    void hideKeyboardPanel();

    /** 进入编辑状态 */
    void onEditStart();

    /** 退出编辑状态 */
    void onEditEnd();

    /** 更新点赞/踩状态 */
    void updateLikeStatus(LikeOrStepStatus d);

    /**
     * keyId names which keyboard's favorite mark changes; the boolean is passed through as given.
     */
    void updateFavoriteState(String keyId, boolean isUnCollect);

    void dismissProgress();
}
