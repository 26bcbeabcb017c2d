/*
 * Classifies the device's active connection as WIFI, NET or UNKNOW using ConnectivityManager, and
 * returns UNKNOW whenever it cannot tell.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornelia.cloud.BuildConfig;
import app.log.LogUtil;

public class NetworkUtils {
    public static final String TAG = "com.sdk.o.a";
    public static final Boolean DEBUG;

    static {
        DEBUG = BuildConfig.DEBUG;
    }

    /**
     * 判断当前网络的类型   如果当前为wifi则返回wifi     如果当前为2g 3g 4g则返回net   无网络时候则返回unknow
     */
    public static NetworkTypes.NetworkType getNetworkType(Context context) {
        // UNKNOW is the result for a null context, no active network, an unconnected network, a
        // type name other than MOBILE or WIFI, or any thrown error.
        NetworkTypes.NetworkType netType = NetworkTypes.NetworkType.UNKNOW;   // 默认值
        if (null == context) {
            return netType;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                String name = networkInfo.getTypeName();
                // Compared ignoring case, so "mobile" or "Wifi" also match.
                if ("MOBILE".equalsIgnoreCase(name)) {
                    netType = NetworkTypes.NetworkType.NET;  // 认为是移动网络
                } else if ("WIFI".equalsIgnoreCase(name)) {
                    netType = NetworkTypes.NetworkType.WIFI;  // 认为是wifi网络
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure, including a null ConnectivityManager, from
            // escaping; the result then stays UNKNOW.
            LogUtil.log(TAG, e.getMessage(), DEBUG);
        }
        return netType;
    }
}
