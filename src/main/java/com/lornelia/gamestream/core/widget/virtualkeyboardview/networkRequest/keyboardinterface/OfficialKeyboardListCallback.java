package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

/** Receives the official keyboard list (getOfficeKeyboard) of the keyboard API. */
public interface OfficialKeyboardListCallback extends KeyboardConfigListCallback {
}
