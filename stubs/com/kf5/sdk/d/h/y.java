// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: a short toast.
package com.kf5.sdk.d.h;

import android.content.Context;
import android.widget.Toast;

public class y {
    public static void a(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
