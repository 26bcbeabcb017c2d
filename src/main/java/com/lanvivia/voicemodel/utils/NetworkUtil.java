/*
 * Reads the connectivity, telephony and Wi-Fi services through the application to report the
 * network type, the carrier name and the Wi-Fi name. Each call returns a neutral fallback (0 or
 * "") when its service is missing, and no state is kept between calls.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanvivia.voicemodel.base.App;

/** Network facts for the analytics report. */
@SuppressWarnings("deprecation")
public class NetworkUtil {
    /** 1 for Wi-Fi, 2 for mobile data, 0 for none or other. */
    public static int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is handled as if no network were active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // A connected Wi-Fi network gives 1; ethernet, VPN and other types fall through to 0.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when the telephony service is missing.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getWifiName() {
        // The Wi-Fi service is fetched from the application context rather than from the App
        // object directly.
        WifiManager wm = (WifiManager) App.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // The SSID is returned as WifiInfo reports it, which can include surrounding double
        // quotes.
        return info == null ? "" : info.getSSID();
    }
}
