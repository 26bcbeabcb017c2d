// Stand-in for the Flydigi gamepad SDK (com.flydigi.sdk, vendor-obfuscated, not served by any registry); class and
// member names are the obfuscated ones the app calls, as no public name exists: the mouse-move listener (packed x, y, w bytes).
package com.flydigi.sdk.android;

public interface i_2 {
    void a(int x, int y, int w);
}
