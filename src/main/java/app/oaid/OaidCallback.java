/*
 * A binder callback that stores the id found under "oa_id_flag" in the result Bundle when the call
 * reports code 0.
 */
package app.oaid;

import android.os.Bundle;

import com.bytedance.applog.log.l_2;

import app.aidl.IOaidCallback;

public class OaidCallback extends IOaidCallback.Stub {

    /**
     * volatile so a value written on the callback's thread is seen by other threads; it stays ""
     * until a successful result arrives.
     */
    public volatile String oaId = "";

    @Override
    public void basicTypes(int result, long l, boolean b, float v, double d, final String aid) {
    }

    @Override
    public void handleResult(int retCode, Bundle retInfo) {
        l_2.F().g("honor# OAIDCallBack handleResult retCode= " + retCode + " retInfo= " + retInfo);
        if (retCode == 0 && retInfo != null) {
            oaId = retInfo.getString("oa_id_flag");
            l_2.F().g("honor# OAIDCallBack handleResult success " + oaId);
        }
    }

}
