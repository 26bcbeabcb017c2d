// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: the status bar height.
package com.kf5.sdk.d.h;

import android.content.Context;

public class v {
    public static int a(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
