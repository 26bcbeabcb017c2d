package com.lornelia.cloud.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.lornelia.base.components.AppInfo;

/**
 * Facts of this device and app: version, tablet or phone, SIM operator, and whether the SMS-code
 * login comes first.
 */
public class PhoneInfoUtils {

    public static int getVersionCode(Context context, String packageName) {
        return AppChannelUtil.getVersionCode(context, packageName);
    }

    public static String getVersionName(Context context, String packageName) {
        return AppChannelUtil.getVersionName(context, packageName);
    }

    /**
     * The version code sent to the server as the app's version.
     */
    public static int getAppVersion(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static boolean isTabletDevice() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other operator type of the
     * one-key login.
     */
    public static int getOperatorType(String operatorType) {
        if ("CMCC".equals(operatorType)) {
            return 1;
        } else if ("CUCC".equals(operatorType)) {
            return 2;
        } else if ("CTCC".equals(operatorType)) {
            return 3;
        }
        return 0;
    }

    /**
     * The one-key login needs a ready SIM card; without one the SMS-code login comes first.
     */
    public static boolean isCodeLoginPreferred() {
        TelephonyManager tm = (TelephonyManager) AppInfo.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY;
    }
}
