/*
 * Passes the nested MessageData.NotRead type, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageData;

public interface NotReadCallback {
    void onNotRead(MessageData.NotRead notRead);
    void onResult(boolean hasError, String s);
}
