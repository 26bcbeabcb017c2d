/*
 * Persists two strings, a renderer and a fingerprint, in a private SharedPreferences file: load
 * reads both into public fields, callers may change those fields, and save writes them back.
 */
package com.evvovia.games.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvovia.gamestream.core.utils.GSLog;

public class GlPreferences {
    public String renderer;

    private SharedPreferences preferences;

    public String fingerprint;

    private GlPreferences(SharedPreferences globalPrefs) {
        this.preferences = globalPrefs;
    }

    /**
     * Missing keys load as empty strings rather than null.
     */
    public static GlPreferences load(Context context) {
        SharedPreferences globalPrefs = context.getSharedPreferences("GlPreferencs", Context.MODE_PRIVATE);
        GlPreferences glPreferences = new GlPreferences(globalPrefs);
        glPreferences.renderer = globalPrefs.getString("Renderer", "");
        glPreferences.fingerprint = globalPrefs.getString("FingerPrint", "");

        GSLog.info("---GLPreferences readPreferences--> glRenderer = "+glPreferences.renderer+" ,savedFingerprint = "+glPreferences.fingerprint);
        return glPreferences;
    }

    public boolean save() {
        SharedPreferences.Editor editor = preferences.edit();

        // commit writes synchronously and returns false when the write fails, a result save hands
        // straight to the caller.
        @SuppressLint("ApplySharedPref") boolean commited = editor.putString("Renderer", renderer).putString("FingerPrint", fingerprint).commit();

        return commited;
    }
}
