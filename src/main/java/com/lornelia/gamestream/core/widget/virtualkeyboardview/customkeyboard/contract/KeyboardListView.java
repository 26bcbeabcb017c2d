/*
 * Screen contract for a keyboard list: list, empty and loading states, refresh, toasts, a single
 * configuration or key code, and a classification list.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.holder.IndexedCountItem;
import com.lornelia.gamestream.core.widget.holder.IndexedItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

import java.util.List;

/**
 * 键盘列表的视图接口
 */
public interface KeyboardListView {

    void showKeyboardList(List<? extends IVKeyboardListBean> data);

    void refreshList();

    void showEmptyView();

    void showLoading();

    void showToast(String msg);

    void showKeyboardConfig(KeyboardConfigNew data);

    /**
     * Takes the same IndexedItem type that KeyboardListPresenter posts on the EventBus after a
     * successful upload or delete.
     */
    void onKeyboardChanged(IndexedItem item);

    void showKeyboardKey(String keyCode);

    void showClassifyList(IndexedCountItem data);


}
