package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;

/**
 * What the on-screen keys, rockers, skill circles and combos send. The session's presenter
 * implements it and hands the events to its InputHelper.
 */
public interface KeyEventListener {

    /** A mouse button (keyCode is the button byte) pressed or released. */
    void sendKey(byte keyCode, boolean pressed);

    /** Repeats a mouse-wheel step while its key is held. */
    void repeatKey(byte keyCode);

    /** A keyboard key by its virtual key code. */
    void sendKeyCode(int keyCode, boolean pressed);

    /** A mouse key by its label ("left", "right", ...). */
    void sendMouseKey(String keyName, boolean pressed);

    /** A switch key asks to change to the keyboard its config names. */
    void switchKeyboard(KeyConfig keyConfig);

    /** The keyboard view asks to open the keyboard configuration panel. */
    void onConfigKeyboard();

    /** A rocker direction mapped to a key code. */
    void onKeyEvent(int keyCode, boolean pressed);

    /** A key by its label (combo steps, skill-circle slots, key groups): label, code, press state and type (1 key, 2 mouse button, 3 wheel). */
    void onKeyEvent(String key, int keyCode, boolean pressed, int type);

    /** A rocker direction in cross-key mode, by name. */
    void onCrossKeyEvent(String keyName, boolean pressed);

    /** The rocker moved: distance from centre, angle and radius (or -1000 to reset a shaker). */
    void onRockerMove(double distance, float angle, int radius);

    /** The rocker was touched (true with the touch point) or released (false, -1, -1). */
    void onRockerTouch(boolean touched, float x, float y);
}
