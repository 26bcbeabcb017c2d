/*
 * Reads and writes strings and ints in one private preferences file named by NAME. It fetches the
 * SharedPreferences from the given context on every call.
 */
package com.obtaren.easdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The EA SDK's preferences (login token, daily cap, query time, user id "xwho"). */
public class PreferencesUtils {
    private static final String NAME = "obtaren_ea";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees it.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
