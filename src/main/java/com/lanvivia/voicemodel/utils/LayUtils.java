/*
 * Overloads of layEvent pass down to the two-argument form, filling a missing key and data with
 * null.
 */
package com.lanvivia.voicemodel.utils;

import java.util.Map;

public class LayUtils {
    public static void layEvent() {
        layEvent(null);
    }

    public static void layEvent(String key) {
        layEvent(key, null);
    }

    public static void layEvent(String key, Map<String, String> data) {
    }

}
