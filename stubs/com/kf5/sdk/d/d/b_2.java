// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: the HTTP manager. No help desk server is
// reached: login (a) and registration (d) answer failed.
package com.kf5.sdk.d.d;

import com.kf5.sdk.d.e.c_2;

import java.util.Map;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    /** Logs the user in (answers failed). */
    public void a(Map<String, String> params, c_2 callback) {
        callback.a("help desk not available");
    }

    /** Registers the user (answers failed). */
    public void d(Map<String, String> params, c_2 callback) {
        callback.a("help desk not available");
    }
}
