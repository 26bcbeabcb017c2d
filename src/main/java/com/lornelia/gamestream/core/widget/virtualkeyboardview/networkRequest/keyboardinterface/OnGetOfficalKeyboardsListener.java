package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/** Receives the official keyboards (getOfficeKeyboard) of the keyboard API. */
public interface OnGetOfficalKeyboardsListener {

    void onKeyboardListSuccess(List<KeyboardInfo> infos);

    void onKeyboardListFaile(String msg);
}
