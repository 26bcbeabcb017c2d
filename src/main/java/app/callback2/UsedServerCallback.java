/*
 * Listener receiving a UsedServerInfo, or on onFail a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;

public interface UsedServerCallback {
    void onSuccess(UsedServerInfo usedServerInfo);

    void onFail(boolean isNetwork, String msg);
}
