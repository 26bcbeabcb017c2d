package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.bean.PartnerData;

/**
 * The partner (channel) data of {@link PartnerDataManager}, under the name older callers use.
 */
public class PartnerUtil {

    /** The encoded partner parameters sent as "param_pub". */
    public static String getParamPub() {
        return PartnerDataManager.buildEncodedPartnerParams();
    }

    public static PartnerData getPartnerData(Context context) {
        return PartnerDataManager.getPartnerData(context);
    }

    public static PartnerData getPartner(Context context) {
        return PartnerDataManager.getPartnerData(context);
    }

    public static String getAppKey() {
        return PartnerDataManager.getAppKey();
    }

    public static String getPartnerCode() {
        return PartnerDataManager.getPartnerCode();
    }
}
