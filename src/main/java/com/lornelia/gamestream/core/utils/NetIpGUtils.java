package com.lornelia.gamestream.core.utils;

import android.content.Context;

import com.lornelia.base.components.AppInfo;

/** This device's local IP address on the active network. */
public class NetIpGUtils {

    /** Falls back to the application context when no activity is at hand. */
    public static String getIPAddress(Context context) {
        Context ctx = context != null ? context : AppInfo.getContext();
        return CommonUtils.getIpAddress(ctx);
    }
}
