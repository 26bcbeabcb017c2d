package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the stream screens: the session data of the running stream, settings kept per user
 * or game (watch mode, fps, sensor mode), objects kept as JSON, fragment-safe resources and the
 * switch-keyboard lookups of keyboard layouts.
 */
public class Tool {
    /** Key style of a switch key, which changes to other keyboards. */
    private static final int KEY_STYLE_SWITCH = 6;
    /** Keyboard type of a gamepad ("handle") layout. */
    private static final int KEYBOARD_TYPE_HANDLE = 3;

    private static GStreamApp gameStreamApp;

    public static GStreamApp getGameStreampApp() {
        return gameStreamApp;
    }

    public static void setGameStreampApp(GStreamApp app) {
        gameStreamApp = app;
    }

    // ---- settings ----

    /** 0 normal, 1 watch (anchor edition), 2 watch with the keyboard hidden sooner. */
    public static int getWatchMode() {
        return SPController.getInstance().getIntValue("key_watch_mode", 0);
    }

    public static void saveWatchMode(int mode) {
        SPController.getInstance().setIntValue("key_watch_mode", mode);
    }

    public static int getFps() {
        return SPController.getInstance().getIntValue("key_client_fps", 60);
    }

    public static void saveFps(int fps) {
        SPController.getInstance().setIntValue("key_client_fps", fps);
    }

    /** The sensor mode chosen for a game, 0 when none was chosen. */
    public static int getSensorMode(String productCode) {
        return SPController.getInstance().getIntValue("key_sensor_mode_" + productCode, 0);
    }

    public static void saveSensorMode(String productCode, int mode) {
        SPController.getInstance().setIntValue("key_sensor_mode_" + productCode, mode);
    }

    /** True while tilting presses keys (sensor modes 5 and 6) rather than moving the mouse. */
    public static boolean isOpenKeySensorMode() {
        if (gameStreamApp == null || gameStreamApp.getSensorConfigBean() == null) {
            return false;
        }
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        return mode == 5 || mode == 6;
    }

    public static void setObject(Context context, String key, Object value) {
        SPController.getInstance().setStringValue(key, value == null ? "" : new Gson().toJson(value));
    }

    public static <T> T getObject(Context context, String key, Class<T> type) {
        String json = SPController.getInstance().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- resources of a fragment that may be detached ----

    public static String getDLStringFragment(Fragment fragment, int resId, String defaultValue) {
        return fragment != null && fragment.isAdded() ? fragment.getString(resId) : defaultValue;
    }

    public static Drawable getDLResourcesFragment(Fragment fragment, int resId) {
        return fragment != null && fragment.getContext() != null ? ContextCompat.getDrawable(fragment.getContext(), resId) : null;
    }

    // ---- keyboards ----

    /** True when the current user made the keyboard. */
    public static boolean isOriginalKeyBoard(String authorname) {
        return !TextUtils.isEmpty(authorname) && authorname.equals(CoreConfig.userName);
    }

    public static boolean isHandleKeyboard(KeyboardInfo info) {
        return info != null && info.getKeyboard_type() == KEYBOARD_TYPE_HANDLE;
    }

    public static boolean isContainSwitchKeyboard(List<KeyConfig> keys) {
        if (keys != null) {
            for (KeyConfig key : keys) {
                if (key != null && key.getKeyStyle() == KEY_STYLE_SWITCH) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every keyboard the switch keys of the layout change to. */
    public static List<SwitchKeyboard> getSwitchkeyboardList(List<KeyConfig> keys) {
        List<SwitchKeyboard> list = new ArrayList<>();
        if (keys != null) {
            for (KeyConfig key : keys) {
                if (key != null && key.getKeyStyle() == KEY_STYLE_SWITCH && key.getSwitchKeyboards() != null) {
                    list.addAll(key.getSwitchKeyboards());
                }
            }
        }
        return list;
    }

    public static boolean isContainKeyId(int keyId, List<SwitchKeyboard> keyboards) {
        if (keyboards != null) {
            for (SwitchKeyboard keyboard : keyboards) {
                if (keyboard != null && keyboard.getKey_id() == keyId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Index of the main keyboard (relationType 1) of a switch key, -1 when it has none. */
    public static int findSwitchKeyboardMainKeyIndex(List<SwitchKeyboard> keyboards) {
        if (keyboards != null) {
            for (int i = 0; i < keyboards.size(); i++) {
                if (keyboards.get(i) != null && keyboards.get(i).getRelationType() == 1) {
                    return i;
                }
            }
        }
        return -1;
    }
}
