/*
 * Static aliases of SignUtils.buildSignString: all four names return the same sign string for the
 * same map, so callers may use whichever name they import.
 */
package com.lornelia.dlbaselib.crypto;

import com.lornelia.dlbaselib.util.SignUtils;

import java.util.Map;

/** The sign string of {@link SignUtils#buildSignString} under the names its callers use. */
public class ParamSigner extends SignUtils {

    public static String sign(Map<String, String> params) {
        return buildSignString(params);
    }

    public static String toSignString(Map<String, String> params) {
        return buildSignString(params);
    }

    public static String joinParams(Map<String, String> params) {
        return buildSignString(params);
    }

    public static String buildSignText(Map<String, String> params) {
        return buildSignString(params);
    }
}
