// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: screen size and dp conversion.
package com.kf5.sdk.e.h;

import android.content.res.Resources;

public class a_2 {
    /** The screen width in pixels. */
    public static int d() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** dp to pixels. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
