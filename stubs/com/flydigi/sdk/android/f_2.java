// Stand-in for the Flydigi gamepad SDK (com.flydigi.sdk, vendor-obfuscated, not served by any registry); class and
// member names are the obfuscated ones the app calls, as no public name exists: the key listener.
package com.flydigi.sdk.android;

import java.util.ArrayList;

public interface f_2 {
    void a(ArrayList<o> events);
}
