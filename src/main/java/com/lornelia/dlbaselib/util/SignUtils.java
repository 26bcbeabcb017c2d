/*
 * Builds the plain string to be signed from request parameters. Keys are sorted so the result does
 * not depend on map iteration order. buildSignString joins key=value pairs and appends a fixed
 * suffix. The other two methods join key and value with no separator and wrap the whole string in
 * the secret at both ends.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * desc:签名
 */
public class SignUtils {

    /**
     * 请求参数（Map）=》签名字符串(待加密字符串)
     * */
    public static String buildSignString(Map<String, String> param) {
        // A null map gives an empty string, and an empty map gives just the suffix.
        if (param == null)
            return "";
        int count = param.size();
        String[] keys = new String[count];
        param.keySet().toArray(keys);
        // Sorting uses String natural order, so uppercase keys come before lowercase, for example
        // "B" before "a".
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            // Pairs have no separator between them, and a null value is appended as the text null.
            // Example: {b=2, a=1} gives a=1b=2 before the suffix.
            sb.append(key + "=" + param.get(key));
        }
        sb.append("SIGN_SECRET_PLACEHOLDER");
        return sb.toString();
    }

    public static String buildSignStringWithSecret(Map<String, String> param, String secret) {
        if (param == null)
            return "";
        int count = param.size();
        String[] keys = new String[count];
        param.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            sb.append(key + param.get(key));
        }
        sb.append(secret);
        // Example: {b=2, a=1} with secret s gives sa1b2s.
        sb.insert(0, secret);
        return sb.toString();
    }

    /**
     * Produces the same output as buildSignStringWithSecret, except that a null or empty secret
     * returns an empty string. The context argument is not read.
     */
    public static String buildSignStringWithContext(Map<String, String> param, String secret, Context context) {
        if (param == null)
            return "";
        if (TextUtils.isEmpty(secret))
            return "";
        int count = param.size();
        String[] keys = new String[count];
        param.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            sb.append(key + param.get(key));
        }
        sb.append(secret);
        sb.insert(0, secret);
        return sb.toString();
    }

}
