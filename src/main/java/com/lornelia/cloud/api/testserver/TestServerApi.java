/*
 * Adapts IdcService's line-delay request to the app.callback2 callback. The delay data and
 * isNewInter go to onSuccess, the error flag and message to onFail, and with a null callback both
 * are dropped.
 */
package com.lornelia.cloud.api.testserver;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.callback.TestServerDelayCallback;
import com.lornelia.cloud.idc.IdcService;

import retrofit2.Call;

/**
 * The line list for the speed test ({@link IdcService#getTestServerDelay}) under the name and
 * callback the automatic speed test uses.
 */
public class TestServerApi {

    /**
     * Returns IdcService's Call unchanged; productCode and autoSelected pass through as given.
     */
    public Call requestTestServerDelay(String productCode, boolean autoSelected, final app.callback2.TestServerDelayCallback callback) {
        return new IdcService().getTestServerDelay(productCode, autoSelected, new TestServerDelayCallback() {
            @Override
            public void onTestServerDelay(TestServerDelayData data, boolean isNewInter) {
                if (callback != null) {
                    callback.onSuccess(data, isNewInter);
                }
            }

            @Override
            public void onResult(boolean hasError, String s) {
                if (callback != null) {
                    callback.onFail(hasError, s);
                }
            }
        });
    }
}
