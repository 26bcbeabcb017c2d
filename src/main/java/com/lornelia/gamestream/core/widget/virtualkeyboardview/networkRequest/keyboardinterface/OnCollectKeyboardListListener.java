package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/** Receives the user's collected keyboards (myCollect) of the keyboard API. */
public interface OnCollectKeyboardListListener {

    void onKeyboardListSuccess(List<KeyboardInfo> infos);

    void onKeyboardListFaile(String msg);
}
