package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * The keys of one keyboard: onSuccess hands back the keyboard and list position it was asked for;
 * onFail says whether the message came from the server and its status (-1 when there is none).
 */
public interface OnGetKeysInfoListener extends INoProguard {
    void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int position, String msg);

    void onFail(boolean isServerMsg, String msg, int status);
}
