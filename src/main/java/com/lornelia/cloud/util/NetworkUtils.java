/*
 * Classifies the device's connection from ConnectivityManager's NetworkInfo in three forms: an int
 * code, a display name and a dash-separated code string. Three availability checks sit alongside
 * them. Each method fetches the system service afresh and keeps no state. The classifiers fall
 * back to a fixed default when there is no service or no active network.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static int getNetworkType(Context context) {
        // -1 stays the result for no service, no active network, an unlisted type, or a mobile
        // network whose extra info is null.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() != null) {
                // The comparison ignores case, so "CMNET" also gives 3; any other non-null mobile
                // extra info gives 2.
                if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi gives 1 and Ethernet gives 4, so the codes run from -1 to 4 with 0 never
            // returned.
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            netType = 4;
        }
        return netType;
    }

    /**
     * 检查移动网络是否可用
     *
     * @param context 上下文
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    public static boolean isMobileNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile network is looked up by type, so this can return true while Wi-Fi is the
            // active connection.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unlike the two typed checks, this looks only at the active network, and no active
            // network gives false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检查wifi是否可用
     *
     * @param context 上下文
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    public static boolean isWifiAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The Wi-Fi network is checked whether or not it is the active connection.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取网络类型名称
     *
     * @param context 上下文
     * @return WIFI、2G、3G、4G，无网络时为空串
     */
    public static String getNetworkTypeName(Context context) {
        // The name stays empty for no network and for active types other than Wi-Fi and mobile,
        // such as Ethernet.
        String strNetworkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        strNetworkType = "3G";
                        break;
                    // Every mobile subtype not listed above falls here, including LTE and unknown
                    // ones. For example, HSDPA is named "4G".
                    default:
                        strNetworkType = "4G";
                        break;
                }
            }

        }
        return strNetworkType;
    }

    public static String getNetworkCode(Context context) {
        // The default code is kept for no network, for active types other than Wi-Fi and mobile,
        // and for mobile subtypes not listed below.
        String strNetworkType = "13-1-0";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "13-1-2";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        strNetworkType = "13-1-4";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        strNetworkType = "13-1-5";
                        break;
                    // Only these three subtypes get this code. An unlisted subtype such as HSDPA
                    // keeps "13-1-0" here, while getNetworkTypeName calls it "4G", so the two
                    // methods can disagree.
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetworkType = "13-1-6";
                        break;
                    default:
                        break;
                }
            }

        }
        return strNetworkType;
    }
}
