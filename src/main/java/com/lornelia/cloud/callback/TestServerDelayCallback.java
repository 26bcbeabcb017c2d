/*
 * Passes a TestServerDelayData with an isNewInter flag, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;

public interface TestServerDelayCallback {
    void onTestServerDelay(TestServerDelayData mTestServerDelayData, boolean isNewInter);
    void onResult(boolean hasError, String s);
}
