/*
 * Receives either the loaded ClassifyData list on success or an error message string.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

import java.util.List;

public interface ClassifyListCallback {
    void onSuccess(List<ClassifyData> list);
    void onError(String error);
}
