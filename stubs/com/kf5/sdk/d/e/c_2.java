// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: the HTTP callback (onSuccess / a = failure).
package com.kf5.sdk.d.e;

public interface c_2 {
    void onSuccess(String response);

    void a(String error);
}
