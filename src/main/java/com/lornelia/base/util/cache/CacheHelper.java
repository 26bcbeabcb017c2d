package com.lornelia.base.util.cache;

import android.content.Context;

import java.lang.reflect.Type;

import app.date.util.cache.CacheStore;

/**
 * The stream module's cache: objects as JSON of their declared type and plain strings, kept in the app's
 * CacheStore. init(Context) must run before getInstance().
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    public static void init(Context context) {
        CacheStore.init(context);
    }

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /** Stores value under key (the value comes first). */
    public void putString(String value, String key) {
        CacheStore.getInstance().putString(key, value);
    }

    public String getString(String key) {
        return CacheStore.getInstance().getString(key);
    }

    public void putObject(String key, Object value, Type type) {
        CacheStore.getInstance().put(key, value, type);
    }

    public Object getObject(String key, Type type) {
        return CacheStore.getInstance().get(key, type);
    }

    /** Removes the entry; true when there was one. */
    public boolean remove(String key) {
        boolean present = CacheStore.getInstance().getString(key) != null;
        CacheStore.getInstance().remove(key);
        return present;
    }
}
