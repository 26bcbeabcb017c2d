/*
 * Single method taking a boolean, a TestDelayServerData and a string, in that order.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.TestDelayServerData;

public interface TestDelayServerCallback {
    void onTestDelayServer(boolean success, TestDelayServerData data, String s);
}
