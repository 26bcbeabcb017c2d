// Stand-in for the Flydigi gamepad SDK (com.flydigi.sdk, vendor-obfuscated, not served by any registry); class and
// member names are the obfuscated ones the app calls, as no public name exists: the connection listener (a = connected or not, b = device found,
// c = device error).
package com.flydigi.sdk.android;

public interface j_2 {
    void a(boolean success);

    void b(String deviceName);

    void c(String deviceName, int errorCode);
}
