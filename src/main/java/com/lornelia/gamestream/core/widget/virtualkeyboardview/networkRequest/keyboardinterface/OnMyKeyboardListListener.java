package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.bean.INoProguard;

public interface OnMyKeyboardListListener extends KeyboardConfigListCallback, INoProguard {
}
