// Stand-in for the Huawei HMS Agent kit (com.huawei.android.hms.agent, not served by Maven Central).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
