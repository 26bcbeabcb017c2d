/*
 * Answers connectivity questions for a Context. The three boolean methods all share one check of
 * the active network, and the network type query is passed on to the analytics helper in
 * app.device.
 */
package app.date;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and over which kind of network.
 */
public class NetworkUtil2 {

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both end as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        return app.device.ChannelUtils.getNetworkStatus(context);
    }
}
