package com.lornelia.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.R;

/**
 * The stream module's settings in SharedPreferences: plain typed values plus the picture quality
 * grade (0 low, 1 medium, 2 high, 3 blu-ray, 4 auto), mouse speed step and gyroscope sensitivity.
 */
public class SPController {

    private static final String KEY_QUALITY_GRADE = "key_quality_grade";
    private static final String KEY_MOUSE_SPEED_INDEX = "key_mouse_speed_index";
    private static final String KEY_GYROSCOPE_SENSITIVITY = "key_gyroscope_sensitivity";
    /** Grade used until the user picks one. */
    private static final int DEFAULT_GRADE = 1;

    private static SPController instance;

    /** The stream settings (resolution, frame rate, bitrate, video format) read at session start. */
    public final com.lornelia.games.preferences.PreferenceConfiguration config = new com.lornelia.games.preferences.PreferenceConfiguration();

    private final String prefName;
    private SharedPreferences preferences;

    protected SPController(String prefName) {
        this.prefName = prefName;
    }

    public static synchronized SPController getInstance() {
        if (instance == null) {
            instance = new SPController("dl_game_stream");
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean isInit() {
        return preferences != null;
    }

    private SharedPreferences prefs() {
        if (preferences == null) {
            init(AppInfo.getContext());
        }
        return preferences;
    }

    /** Applies the stored game settings once at start, so that first reads see defaults in place. */
    public void loadGameConfig() {
        SharedPreferences.Editor editor = prefs().edit();
        if (!prefs().contains(KEY_QUALITY_GRADE)) {
            editor.putInt(KEY_QUALITY_GRADE, DEFAULT_GRADE);
        }
        if (!prefs().contains(KEY_MOUSE_SPEED_INDEX)) {
            editor.putInt(KEY_MOUSE_SPEED_INDEX, 5);
        }
        editor.apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloatValue(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public void setFloatVaule(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setQuality(int grade) {
        setIntValue(KEY_QUALITY_GRADE, grade);
    }

    public int getBitrateGrade() {
        return getIntValue(KEY_QUALITY_GRADE, DEFAULT_GRADE);
    }

    public boolean isAutoBitrate() {
        return getBitrateGrade() == 4;
    }

    /** Bitrate in kbps of the stored grade: 2000, 4000, 6000 or 8000; auto starts at 8000. */
    public int getBitrate() {
        int grade = getBitrateGrade();
        return grade >= 3 ? 8000 : (grade + 1) * 2000;
    }

    /** The name of the grade that a bitrate in kbps falls into. */
    public String getBitrateGradeStrTip(Context context, int bitrate) {
        int res;
        if (bitrate <= 2000) {
            res = R.string.base_quality_low;
        } else if (bitrate <= 4000) {
            res = R.string.base_quality_medium;
        } else if (bitrate <= 6000) {
            res = R.string.base_quality_high;
        } else {
            res = R.string.base_quality_blu_ray;
        }
        return context.getString(res);
    }

    /** Stores the mouse speed step (0..10). */
    public void setMouseSpeed(int index) {
        setIntValue(KEY_MOUSE_SPEED_INDEX, index);
    }

    /** The factor cursor moves are multiplied by: step 5 is 1.0, each step adds or takes 0.1. */
    public float getMouseSpeed() {
        return 0.5f + getIntValue(KEY_MOUSE_SPEED_INDEX, 5) * 0.1f;
    }

    public int getGyroscopeSensitivity() {
        return getIntValue(KEY_GYROSCOPE_SENSITIVITY, 5);
    }

    public void setGyroscopeSensitivity(int sensitivity) {
        setIntValue(KEY_GYROSCOPE_SENSITIVITY, sensitivity);
    }
}
