package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvivia.voicemodel.base.App;

/**
 * The voice module's preferences: the login token, the user, the Rong token, the "Lay*" counters of
 * the room report and the defaults of the build-room screen. get returns the stored value in the
 * type of the default given.
 */
public class SPUtils {
    private static final String FILE_NAME = "voice_sp";

    private static SharedPreferences sp() {
        return App.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static String getToken() {
        return (String) get("token", "");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    /** Logout: drops everything stored. */
    public static void clear() {
        sp().edit().clear().apply();
    }

    /** Module start: the room report of an earlier run starts anew. */
    public static void resetData() {
        clearLayRoomDetail();
    }

    /** Clears the counters that the "RoomDetail" report has just read. */
    public static void clearLayRoomDetail() {
        sp().edit().remove("LayIsHasDate").remove("LayProductCode").remove("LayRoomListId")
                .remove("LayMessageCount").remove("LayStartTime").remove("LayEndTime")
                .remove("LayUpCount").remove("LayRoomDetailUpTime").remove("LayGameId")
                .remove("LayOwnerId").apply();
    }
}
