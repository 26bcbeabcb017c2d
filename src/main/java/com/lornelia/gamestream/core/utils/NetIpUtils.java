package com.lornelia.gamestream.core.utils;

import android.content.Context;

/**
 * Network checks of the control channel.
 */
public class NetIpUtils {
    public static boolean isWifi(Context context) {
        return CommonUtils.isWifiConnected(context);
    }
}
