/*
 * Wraps one private preferences file in a double-checked singleton. init builds it once from the
 * application context, and getInstance throws until that has happened. Typed values go through
 * Gson with the caller's Type, so get needs the same Type that put was given, while plain strings
 * skip JSON. Every write uses apply, so writes are queued rather than finished when the call
 * returns.
 */
package app.date.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's key/value cache: objects are kept as JSON of their declared type, strings as they are, in one
 * preferences file that outlives the process. init(Context) must run before getInstance().
 */
public class CacheStore {
    /**
     * Volatile so that the unlocked first check in init sees a fully built instance.
     */
    private static volatile CacheStore instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context);
                }
            }
        }
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheStore.init(Context) was not called");
        }
        return instance;
    }

    public void put(String key, Object value, Type type) {
        if (value == null) {
            // Storing null deletes the key, so a later get returns null.
            remove(key);
        } else {
            prefs.edit().putString(key, gson.toJson(value, type)).apply();
        }
    }

    public Object get(String key, Type type) {
        String json = prefs.getString(key, null);
        // A missing key gives null without calling Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void reset() {
        prefs.edit().clear().apply();
    }
}
