/*
 * Base list callback: onSuccess gets KeyboardConfigNew items and onError a message;
 * ConfigListCallback and ConfigListNotifier extend it unchanged.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

import java.util.List;

public interface KeyboardConfigListCallback {
    void onSuccess(List<KeyboardConfigNew> list);
    void onError(String error);
}
