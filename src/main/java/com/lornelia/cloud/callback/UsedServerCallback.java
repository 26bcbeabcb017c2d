/*
 * Passes a UsedServerInfo object, or a hasError flag with a string message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;

public interface UsedServerCallback {
    void onUsedServer(UsedServerInfo usedServerInfo);
    void onResult(boolean hasError, String s);
}
