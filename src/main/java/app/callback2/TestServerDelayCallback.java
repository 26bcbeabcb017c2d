/*
 * Listener receiving a TestServerDelayData with a currentPageTimeout flag, or on onFail a network
 * flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;

public interface TestServerDelayCallback {
    void onSuccess(TestServerDelayData testServerDelayData, boolean currentPageTimeout);

    void onFail(boolean isNetwork, String msg);
}
