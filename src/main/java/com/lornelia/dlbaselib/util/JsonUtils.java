package com.lornelia.dlbaselib.util;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * JSON to objects and back through the app's Gson; a string set kept as a JSON array.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return GsonHelper.getGson().toJson(object);
    }

    /** The object the JSON holds, or null when the JSON does not parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GsonHelper.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String setToString(Set<String> set) {
        return toJson(set);
    }

    /** The set a JSON array of strings holds; empty for none. */
    public static Set<String> stringToSet(String json) {
        Set<String> set = null;
        try {
            set = GsonHelper.getGson().fromJson(json, new TypeToken<HashSet<String>>() {}.getType());
        } catch (RuntimeException e) {
            // not a JSON array of strings: no set
        }
        return set == null ? new HashSet<>() : set;
    }
}
