/*
 * A binder callback that stores the flag found under "oa_id_limit_state" in the result Bundle when
 * the call reports code 0.
 */
package app.oaid;

import android.os.Bundle;

import com.bytedance.applog.log.l_2;

import app.aidl.IOaidCallback;

public class OaidLimitCallback extends IOaidCallback.Stub {
    /**
     * volatile so the callback's write is visible to threads that read the flag later.
     */
    public volatile boolean limited = false;

    @Override
    public void basicTypes(int result, long l, boolean b, float v, double d, final String aid) {
    }

    @Override
    public void handleResult(int retCode, Bundle retInfo) {
        l_2.F().g("honor# OAIDLimitCallback handleResult retCode= " + retCode + " retInfo= " + retInfo);
        // A nonzero code or a null Bundle leaves limited unchanged; a missing key makes
        // Bundle.getBoolean return false.
        if (retCode == 0 && retInfo != null) {
            limited = retInfo.getBoolean("oa_id_limit_state");
            l_2.F().g("honor# OAIDLimitCallback handleResult success isLimit? " + limited);
        }
    }
}
