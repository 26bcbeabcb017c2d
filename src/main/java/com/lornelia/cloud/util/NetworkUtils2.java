package com.lornelia.cloud.util;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.mode.IpLoader;

/** Network state for callers without a context, and this device's public IP as the backend sees it. */
public class NetworkUtils2 {

    private static volatile String publicIp = "";

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppInfo.getContext());
    }

    /**
     * The public IP last reported by the backend, "" until it is known: the first call asks for
     * it in the background, so later calls have it.
     */
    public static String getPublicIp() {
        if (TextUtils.isEmpty(publicIp)) {
            IpLoader.fetchIp(AppInfo.getContext(), (success, message) -> {
                if (success) {
                    publicIp = message;
                }
            });
        }
        return publicIp;
    }
}
