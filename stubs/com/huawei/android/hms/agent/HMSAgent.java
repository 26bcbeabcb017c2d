// Stand-in for the Huawei HMS Agent kit (com.huawei.android.hms.agent, not served by Maven Central): there are no HMS services, so connect and getToken
// answer the "HMS not available" code.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static final int AGENT_RESULT_HMS_NOT_AVAILABLE = -1005;

    public static void connect(Activity activity, ConnectHandler callback) {
        if (callback != null) {
            callback.onConnect(AGENT_RESULT_HMS_NOT_AVAILABLE);
        }
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(AGENT_RESULT_HMS_NOT_AVAILABLE);
            }
        }
    }
}
