/*
 * Screen contract that KeyboardListPresenter drives: loading dialog, toasts, keyboard and
 * classification lists, server result messages, plus two getters the presenter reads after a
 * delete.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

import java.util.List;

public interface KeyboardManageView {

    void showToast(String message);

    void showEmptyView();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showResultMessage(String resultData, String action);

    /**
     * Receives the server message and key_id when a response has status 10005 with data.
     */
    void showKeyIdMessage(String msg, int data);

    void showClassifyList(List<ClassifyData> data);

    KeyboardConfigNew getCurrentKeyboard();

    int getKeyboardType();

    void clearKeyboardList();

    void refreshKeyboardList();

    void showKeyboardList(List<KeyboardConfigNew> result);

}
