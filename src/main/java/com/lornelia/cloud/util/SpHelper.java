/*
 * Reads and writes a single private SharedPreferences file, picking the typed getter or putter
 * from the runtime type of the default or value. Overloads without a context use the application
 * context. Every write and removal goes through EditorCompat, which calls Editor.apply by
 * reflection when it exists and otherwise commits.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.cloud.components.DalongApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpHelper {

    private static class EditorCompat {

        /**
         * Looked up once, when EditorCompat is first used.
         */
        private static final Method APPLY_METHOD = loadApplyMethod();

        @SuppressWarnings("unchecked")
        private static Method loadApplyMethod() {
            try {
                Class clattr = SharedPreferences.Editor.class;
                return clattr.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                // fail silently ...
            }
            // Null when Editor has no apply method, which sends every save to commit.
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // apply saves asynchronously; returning here skips the commit below.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ex) {
                // fail silently ...
            } catch (IllegalAccessException ex) {
                // fail silently ...
            } catch (InvocationTargetException ex) {
                // fail silently ...
            }

            // Reached when apply is missing or its reflective call threw; commit writes
            // synchronously.
            editor.commit();

        }
    }

    /**
     * 文件名
     */
    public static final String PREFS_NAME = "newcloudpc_data";

    /**
     * 取出值
     */
    public static <T> T get(String key, T defaultObject) {
        return get(DalongApplication.getAppContext(), key, defaultObject);
    }


    public static void put(String key, Object object) {
        put(DalongApplication.getAppContext(), key, object);
    }

    /**
     * 取出值
     */
    public static <T> T get(Context context, String key, T defaultObject) {
        // A null context returns the default without touching storage.
        if (context == null) {
            return defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Only String, Integer, Boolean, Float and Long defaults are handled; a null default or
        // any other type, such as a Double, returns null even if the key is stored.
        T result = null;
        if (defaultObject instanceof String) {
            // If the key holds a value of a different type, the typed SharedPreferences getter
            // throws ClassCastException.
            result = (T) sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            result = (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            result = (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            result = (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
        }
        return result;
    }

    /**
     * 存入值
     */
    public static void put(Context context, String key, Object object) {
        // Unlike get, this needs a non-null context.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object == null) {
            // null is stored as an empty string, so contains2 then returns true and a String get
            // returns "" rather than the default.
            editor.putString(key, "");
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString text, for example a Double 1.5 as "1.5",
            // and can be read back only with a String default.
            editor.putString(key, object.toString());
        }
        EditorCompat.apply(editor);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    /**
     * Unboxes the result of get; with a boolean default the Boolean branch or the default itself
     * is returned, so the result is never null.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    /**
     * 清除sp内容
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, not only keys written through this class.
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 判断是否存在键
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // True for any stored key, including one saved as an empty string from a null value.
        return sp.contains(key);
    }

    /**
     * 移除变量key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    /**
     * 返回所有key value
     */
    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }
}
