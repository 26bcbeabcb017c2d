// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: safe JSON helpers.
package com.kf5.sdk.d.h;

import org.json.JSONException;
import org.json.JSONObject;

public class u {
    /** Parses a JSON object; null when the text is no JSON object. */
    public static JSONObject a(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** An int value, 0 when missing. */
    public static int f(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    /** A string value, "" when missing. */
    public static String e(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    /** A child object, null when missing. */
    public static JSONObject h(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }
}
