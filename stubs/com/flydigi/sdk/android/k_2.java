// Stand-in for the Flydigi gamepad SDK (com.flydigi.sdk, vendor-obfuscated, not served by any registry); class and
// member names are the obfuscated ones the app calls, as no public name exists: the manager. No gamepad is reached over Bluetooth, so
// no listener is ever called (not connected); K = disconnect, h0 = release, D = shut down.
package com.flydigi.sdk.android;

import android.app.Activity;

public class k_2 {
    public j_2 f;
    public f_2 h;
    public i_2 i;

    public k_2(Activity activity) {
    }

    public void K() {
    }

    public void h0() {
        f = null;
        h = null;
        i = null;
    }

    public void D() {
    }
}
