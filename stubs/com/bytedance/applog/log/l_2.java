// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog, vendor-obfuscated, not served by any registry): the SDK's logger, under the obfuscated names the app calls
// (F() = the logger, g(msg) = log a line), as no public name exists.
package com.bytedance.applog.log;

import android.util.Log;

public class l_2 {
    private static final l_2 INSTANCE = new l_2();

    public static l_2 F() {
        return INSTANCE;
    }

    public void g(String message) {
        Log.d("AppLog", message);
    }
}
