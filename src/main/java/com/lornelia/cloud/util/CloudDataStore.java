/*
 * Static key-value storage for the app, spread over three backends: the SharedPreferences file
 * PREF_NAME for most typed reads and writes, one MMKV store for OS-level values, and a second MMKV
 * store for the websocket token. The typed getters and setters choose the get or put call from the
 * runtime class of the default or the value. Only String, Integer, Boolean, Float and Long map to
 * native types; other values are stored as strings, as JSON, or as Base64 of Java serialization.
 * The MMKV stores are opened lazily: every MMKV read or write first runs a migrate method that
 * opens the store and imports whatever is left in the SharedPreferences file of the same name.
 * Many read paths swallow failures and return null.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudDataStore {

    /**
     * Name of the SharedPreferences file behind every Context-based read, write and remove here,
     * apart from the KEY_FLOATING_IMG_URL key.
     */
    public static final String PREF_NAME = "newcloudpc_data";

    /**
     * One ID names both the MMKV store and the older SharedPreferences file that migrateOsData
     * imports from.
     */
    private static String osDataId = "os_data";

    /**
     * Reassigned on every migrateOsData call and null until the first MMKV read or write.
     */
    private static MMKV osStore;

    /**
     * Assigned only by migrateUserData, so it stays null until getWssToken or setWssToken has run.
     */
    public static MMKV userStore;

    private static String userDataId = "user";

    /**
     * Runs before each MMKV access. It opens osStore and, if the same-named SharedPreferences file
     * still has entries, imports them. It then clears that file with a synchronous commit, so
     * later calls find it empty and skip the import.
     */
    public static void migrateOsData() {
        osStore = MMKV.mmkvWithID(osDataId);

        SharedPreferences preferences = DalongApplication.getInstance().getSharedPreferences(osDataId, Context.MODE_PRIVATE);
        Map<String, ?> all = preferences.getAll();
        if (!all.isEmpty()) {
            osStore.importFromSharedPreferences(preferences);
            preferences.edit().clear().commit();
        }
    }

    /**
     * Opens userStore and imports the same-named SharedPreferences file whenever that file has
     * entries. Unlike migrateOsData it leaves the file in place, so the import runs again on every
     * token read or write.
     */
    private static void migrateUserData() {
        userStore = MMKV.mmkvWithID(userDataId);

        SharedPreferences preferences = DalongApplication.getInstance().getSharedPreferences(userDataId, Context.MODE_PRIVATE);
        Map<String, ?> all = preferences.getAll();
        if (!all.isEmpty()) {
            userStore.importFromSharedPreferences(preferences);
        }
    }

    /**
     * Empties only the PREF_NAME file. Neither MMKV store nor the SPController key is touched.
     */
    public static void clearAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        EditorCommitter.commitEditor(editor);
    }

    public static boolean hasKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * Returns the stored value for the type of defaultValue, or defaultValue when context is null.
     * If defaultValue has another type, such as a Double, nothing is read and the result is null.
     * If the lookup throws, the exception is swallowed and the result is also null. For example,
     * getInt on a key stored as a String throws ClassCastException, so null comes back instead of
     * the default.
     */
    public static <T> T readPreference(Context context, String key, T defaultValue) {
        if (context == null) return defaultValue;

        Object property = null;
        try {
            // This key is read from SPController with "" as the fallback, so the caller's
            // defaultValue plays no part for it.
            if (key.equals("KEY_FLOATING_IMG_URL")) {
                return (T) SPController.getInstance().getString(key, "");
            } else {
                SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE);
                if (defaultValue instanceof String) {
                    property = preferences.getString(key, (String) defaultValue);
                } else if (defaultValue instanceof Integer) {
                    property = preferences.getInt(key, (Integer) defaultValue);
                } else if (defaultValue instanceof Boolean) {
                    property = preferences.getBoolean(key, (Boolean) defaultValue);
                } else if (defaultValue instanceof Float) {
                    property = preferences.getFloat(key, (Float) defaultValue);
                } else if (defaultValue instanceof Long) {
                    property = preferences.getLong(key, (Long) defaultValue);
                }
            }
        } catch (Exception e) {

        }
        // Still null here when no type branch matched or an exception was swallowed. The cast to T
        // is unchecked.
        return (T) property;
    }

    /**
     * Uses the application instance as the context. The short aliases further down all end up
     * here.
     */
    public static <T> T readAppPreference(String key, T defaultValue) {
        return readPreference(DalongApplication.getInstance(), key, defaultValue);
    }

    public static Map<String, ?> getAllPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getAll();
    }

    /**
     * Parses the JSON string stored under key. A missing key, an empty string or unparseable JSON
     * all give null. This pairs with putGameAccountInfo.
     */
    public static GameAccountInfo getGameAccountInfo(String key) {
        String value = readAppPreference(key, "");
        GameAccountInfo accountInfo = null;
        if (value != null && !value.isEmpty()) {
            try {
                accountInfo = GsonHelper.getGson().fromJson(value, GameAccountInfo.class);
            } catch (Exception e) {
            }
        }
        return accountInfo;
    }

    /**
     * Reverses putSerializedObject by decoding Base64 and then reading with ObjectInputStream. It
     * falls back to the AppInfo context when context is null, and returns null when the key is
     * missing or deserialization fails. The cast to T is unchecked, so a wrong T surfaces as a
     * ClassCastException at the caller.
     */
    public static <T> T getSerializedObject(Context context, String key, Class<T> clazz) {
        if (context == null) context = AppInfo.getContext();
        if (context == null) return null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The contains check keeps a missing key from handing a null string to Base64.decode.
        if (sharedPreferences.contains(key)) {
            byte[] mobileBytes = Base64.decode(sharedPreferences.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * migrateOsData runs first so that osStore is non-null. The decode call is chosen from the
     * type of defaultValue; any other type returns null without reading.
     */
    public static Object getMmkvValue(String key, Object defaultValue) {
        migrateOsData();

        if (defaultValue instanceof String) {
            return osStore.decodeString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return osStore.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return osStore.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return osStore.decodeFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return osStore.decodeLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * The key is strAddress + "tvStart", while setTvStart builds its key from its from_where
     * argument. So setTvStart("x", "home") stores "x" under "hometvStart", and getTvStart("home")
     * returns "x".
     */
    public static String getTvStart(String strAddress) {
        String str = strAddress + "tvStart";
        return CloudDataStore.readAppPreference(str, "");
    }

    /**
     * When no token is stored, this returns the four-letter string "null", not a Java null.
     */
    public static String getWssToken() {
        migrateUserData();

        return userStore.decodeString("wss_token", "null");
    }

    /**
     * Reads the flag that setVisualQueueStatus writes under the same derived key, with false as
     * the default.
     */
    public static boolean isVisualQueueOpen(String strAddress) {
        String key = strAddress + "key_vistural_queue_status";
        return CloudDataStore.readAppPreference(key, Boolean.FALSE);
    }

    /**
     * The put call is chosen from the runtime class of value. A null is stored as "" and any
     * unrecognised type as its toString(), so both read back only as Strings. Exceptions, such as
     * one from a null context or key, are swallowed, which makes a failed write silent.
     */
    public static void putPreference(Context context, String key, Object value) {
        try {
            if (key.equals("KEY_FLOATING_IMG_URL")) {
                SPController.getInstance().setStringValue(key, value != null ? String.valueOf(value) : "");
            } else {
                SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                if (value == null) {
                    editor.putString(key, "");
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, value.toString());
                }
                // Goes through EditorCommitter, which uses asynchronous apply when it is
                // available.
                EditorCommitter.commitEditor(editor);
            }
        } catch (Exception e) {

        }
    }

    public static void putAppPreference(String key, Object value) {
        putPreference(DalongApplication.getInstance(), key, value);
    }

    /**
     * A null info stores "" through putPreference's null branch, and getGameAccountInfo reads that
     * back as null.
     */
    public static void putGameAccountInfo(String key, GameAccountInfo info) {
        String value = null;
        if (info != null) {
            value = GsonHelper.getGson().toJson(info);
        }
        putAppPreference(key, value);
    }

    /**
     * Migrates and opens osStore first. Values that are not one of the five native types, null
     * included, are turned into JSON by JsonUtils and stored as a string.
     */
    public static void putMmkvValue(String key, Object value) {
        migrateOsData();

        if (value instanceof String) {
            osStore.encode(key, (String) value);
        } else if (value instanceof Integer) {
            osStore.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            osStore.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            osStore.encode(key, (Float) value);
        } else if (value instanceof Long) {
            osStore.encode(key, (Long) value);
        } else {
            String json = JsonUtils.toJson(value);
            osStore.encode(key, json);
        }
    }

    /**
     * Removes the key from the PREF_NAME file only, not from the MMKV stores or SPController.
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        EditorCommitter.commitEditor(editor);
    }

    /**
     * Java-serializes value, Base64-encodes it and commits synchronously, bypassing
     * EditorCommitter. A non-Serializable value makes writeObject throw NotSerializableException,
     * an IOException; it is printed and nothing is stored.
     */
    public static void putSerializedObject(Context context, String key, Object value) {
        if (context == null) context = AppInfo.getContext();
        if (context == null) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // The Base64 flags must match the decode call in getSerializedObject; both use
            // DEFAULT.
            String ObjectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, ObjectStr);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This alias and the others down to putBoolean all route to readAppPreference or
     * putAppPreference. They therefore share its type mapping and the KEY_FLOATING_IMG_URL special
     * case.
     */
    public static <T> T get(String key, T defaultValue) {
        return readAppPreference(key, defaultValue);
    }

    public static <T> T getAppPreference(String key, T defaultValue) {
        return readAppPreference(key, defaultValue);
    }

    public static void put(String key, Object value) {
        putAppPreference(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return readAppPreference(key, defaultValue);
    }

    public static void putString(String key, String value) {
        putAppPreference(key, value);
    }

    /**
     * The result is a boxed Integer and can be null when readPreference returns null.
     */
    public static Integer getInt(String key, int defaultValue) {
        return readAppPreference(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        putAppPreference(key, value);
    }

    /**
     * Treats a null result as false instead of unboxing null.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = readAppPreference(key, defaultValue);
        return value != null && value;
    }

    public static void putBoolean(String key, boolean value) {
        putAppPreference(key, value);
    }

    /**
     * Reads an object written by putObject (Java-serialized, like putSerializedObject).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key) {
        // Object.class is passed only to satisfy the signature; the result is cast to the caller's
        // T unchecked.
        return (T) getSerializedObject(DalongApplication.getInstance(), key, Object.class);
    }

    public static void putObject(String key, Object value) {
        putSerializedObject(DalongApplication.getInstance(), key, value);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return readPreference(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    /**
     * Reads an object saved by saveObject as JSON; null when absent or unreadable.
     */
    public static <T> T readObject(Context context, String key, Class<T> clazz) {
        // Reads with a String default. A key holding another type, an empty value or invalid JSON
        // therefore all give null.
        String json = readPreference(context, key, "");
        if (json == null || json.isEmpty()) return null;
        try {
            return GsonHelper.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveObject(Context context, String key, Object value) {
        // A null value reaches putPreference as null and is stored as "", which readObject treats
        // as absent.
        putPreference(context, key, value == null ? null : GsonHelper.getGson().toJson(value));
    }

    public static void remove(Context context, String key) {
        removePreference(context, key);
    }

    /**
     * The key comes from from_where and the stored value is strAddress, mirroring how getTvStart
     * builds its key.
     */
    public static void setTvStart(String strAddress, String from_where) {
        String key = from_where + "tvStart";
        CloudDataStore.putAppPreference(key, strAddress);
    }

    /**
     * migrateUserData must run first, because userStore is null until it does.
     */
    public static void setWssToken(String wssToken) {
        migrateUserData();

        userStore.encode("wss_token", wssToken);
    }

    /**
     * Looks up Editor.apply by reflection once, when the class loads. Writes go through apply when
     * it was found, and fall back to synchronous commit when it was not or when the invoke call
     * threw.
     */
    private static class EditorCommitter {
        private static final Method applyMethod = getApplyMethod();

        public static void commitEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            // Reached only when apply is missing or invoking it threw.
            editor.commit();
        }

        private static Method getApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }
    }

    /**
     * Kept in memory only. It holds every queue key set during this process, so that enabling one
     * key can switch the others off; it starts empty on each launch.
     */
    static Map<String, Boolean> queueStatusMap = new HashMap<String, Boolean>();

    /**
     * Switching an address on writes TRUE for it and FALSE for every other key already in
     * queueStatusMap. Switching one off writes FALSE only for that address. For example, calling
     * with "a" true and then "b" true leaves a stored as FALSE and b as TRUE.
     */
    public static void setVisualQueueStatus(String strAddress, boolean isQueue) {
        String key = strAddress + "key_vistural_queue_status";
        queueStatusMap.put(key, isQueue);
        if (isQueue) {
            // 关闭其他排队状态
            Iterator<String> iterator = queueStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key1 = iterator.next();
                if (key1.equals(key)) {
                    CloudDataStore.putAppPreference(key1, Boolean.TRUE);
                } else {
                    CloudDataStore.putAppPreference(key1, Boolean.FALSE);
                }
            }
        } else {
            // 走正常流程，关闭排队状态
            CloudDataStore.putAppPreference(key, Boolean.FALSE);
        }
    }
}
