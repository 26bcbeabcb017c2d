/*
 * Three outcomes: a failure string, a Connect object, or token, region and server as separate
 * strings.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;

public interface ConnectCallback {
    void onFail(String s);
    void onConnect(Connect connect);
    void onConnectStrings(String token, String region, String server);
}
