/*
 * Receives the whole ApiResponse wrapping one KeyboardConfigNew on success; onFail gets the
 * failure message instead.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

public interface KeyboardConfigCallback {
    void onSuccess(ApiResponse<KeyboardConfigNew> response);
    void onFail(String message);
}
