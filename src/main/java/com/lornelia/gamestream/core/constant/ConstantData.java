package com.lornelia.gamestream.core.constant;

/**
 * Process-wide state of the running stream session, set by the stream screen and read by its views.
 */
public class ConstantData {
    /** Size of the video content on screen, long side and short side, in px. */
    public static int DL_CONTENT_WIDTH = 0;
    public static int DL_CONTENT_HEIGHT = 0;
    public static boolean DL_IS_SMALL_SCREEN = false;
    public static int DL_BOTTOM_STATUS_BAR_HEIGHT = 0;
    /** Role in a shared room (2 = watcher) and the control type the server gave. */
    public static int DL_USER_TYPE = 0;
    public static int DL_CONTROL_TYPE = 0;
    /** Partner ("ZSWK") edition. */
    public static boolean IS_ZSWK = false;
    public static String WSS_TOKEN;
    public static boolean IS_TOUCH_MODE = false;
    public static boolean IS_SHOW_CUSTOM_KEYBOARD = false;
    public static boolean IS_ENABLE_FRAME_SCALE = false;
    public static boolean IS_HAVE_GAME_ACCOUNT = false;
    /** Virtual joystick sensitivity, 1..10 (default 9). */
    public static int LEFTROCKER_SENSITIVITY_LEVEL = 9;
    public static int RIGHTROCKER_SENSITIVITY_LEVEL = 9;
    /** Limits of virtual key sizes, in dp × 2 (callers halve them). */
    public static int VK_NORMAL_MIN_SIZE = 60;
    public static int VK_NORMAL_MAX_SIZE = 240;
    public static int VK_SQUARE_MIN_SIZE = 60;
    public static int VK_ROCKER_MIN_SIZE = 160;
    public static int VK_ROCKER_MAX_SIZE = 400;
    public static int VK_SKILL_CIRCLE_MIN_SIZE = 200;
    public static int VK_SKILL_CIRCLE_MAX_SIZE = 500;
}
