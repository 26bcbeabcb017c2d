/*
 * Receives the ApiResponse wrapping a KeyboardNum on success, or a failure message in onFail.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;

public interface KeyboardNumCallback {
    void onSuccess(ApiResponse<KeyboardNum> response);
    void onFail(String message);
}
