// Stand-in for the carrier one-key-login SDK (com.sdk.base, vendor-obfuscated, not served by any registry): the
// manager under the obfuscated name the app calls (b() = the application context), as no public name exists.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static Context context;

    public static Context b() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
