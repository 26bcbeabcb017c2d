/*
 * Reads and writes one private SharedPreferences file through static methods. Getters open the
 * file lazily through ensurePreferences and return defValue when no Context has ever been
 * available. Setters open a shared editor through ensureEditor and commit each change at once,
 * dropping it when no editor can be made. The preferences object and the editor are cached in
 * static fields and reused by every later call, whatever Context that call passes.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static final String PREF_NAME = "dl_analysis.d";
    /**
     * Cached on the first successful open; later calls use it even when they pass a null Context.
     */
    private static SharedPreferences preferences;
    /**
     * One editor is reused for every write. Each put is followed by its own commit, so no change
     * waits unsaved.
     */
    private static SharedPreferences.Editor editor;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (ensurePreferences(context)) {
            return preferences.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (ensureEditor(context)) {
            // commit() writes synchronously on the calling thread, and its success result is
            // ignored.
            editor.putBoolean(key, value).commit();
        }
    }


    private static boolean ensureEditor(Context context) {
        if (editor == null && context != null) {
            // Opened from the application context. A null context with no cached editor leaves
            // editor null, and the write is skipped.
            openEditor(context.getApplicationContext());
        }
        return editor != null;
    }

    private static boolean ensurePreferences(Context context) {
        if (preferences == null && context != null) {
            openPreferences(context.getApplicationContext());
        }
        return preferences != null;
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (ensurePreferences(context)) {
            return preferences.getFloat(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putFloat(Context context, String key, float value) {
        if (ensureEditor(context)) {
            editor.putFloat(key, value).commit();
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        if (ensurePreferences(context)) {
            return preferences.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putInt(Context context, String key, int value) {
        if (ensureEditor(context)) {
            editor.putInt(key, value).commit();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        if (ensurePreferences(context)) {
            return preferences.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (ensureEditor(context)) {
            editor.putLong(key, value).commit();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        if (ensurePreferences(context)) {
            return preferences.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        if (ensureEditor(context)) {
            editor.putString(key, value).commit();
        }
    }

    public static void remove(Context context, String key) {
        if (ensureEditor(context)) {
            // Goes through the same editor path as the put methods; removing a key that is not
            // stored changes nothing.
            editor.remove(key).commit();
        }
    }

    private static SharedPreferences openPreferences(Context context) {
        // When called from ensurePreferences, this branch is taken only with preferences null and
        // a non-null context.
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }
        return preferences;
    }

    private static SharedPreferences.Editor openEditor(Context context) {
        if (editor == null && context != null) {
            // Reuses preferences if a getter opened it first, so reads and writes share one
            // instance. Otherwise it opens the file itself and caches it for the getters.
            if (preferences != null) {
                editor = preferences.edit();
            } else {
                preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                if (preferences != null) {
                    editor = preferences.edit();
                } else {
                    editor = null;
                }
            }
        } else {
            editor = null;
        }
        return editor;
    }
}
