// Stand-in for the Huawei HMS Agent kit (com.huawei.android.hms.agent, not served by Maven Central).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
