package com.lornelia.gamestream.core.config;

/**
 * Settings of the stream module for the running process: screen size, user, edition and the state
 * of the virtual keyboard. The stream screen fills them; the keyboard views and dialogs read them.
 */
public class CoreConfig {
    public static boolean DEBUG = false;

    /** Screen size in px, long side and short side. */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /** Size a key image takes when it has not been measured yet. */
    public static int defaultWidth = 0;
    public static int defaultHeight = 0;

    public static String userName = "";
    public static String userId = "";
    public static String userToken = "";
    public static String realName = "";
    public static String gameId = "";
    public static String gameName = "";

    /** Partner editions. */
    public static boolean isPartnerEdition = false;
    public static boolean isPartnerApp = false;
    public static boolean isPartnerMode = false;
    public static boolean isZswk = false;
    public static boolean zswkMode = false;
    public static boolean isNewUi = false;
    public static boolean isDesktopMode = false;

    /** Virtual keyboard: alpha of keys (0..255), theme alpha, transparency step, state flags. */
    public static int keyAlpha = 128;
    public static int themeColor = 128;
    public static int transNum = 128;
    public static String keyboardVersion = "";
    /** On, the word keyboard (CustomKeyboard) reports labels on release only; the stream sends key presses. */
    public static boolean enabled = false;
    public static boolean editMode = false;
    public static boolean touchLocked = false;
    public static boolean touchPassThrough = false;
    public static boolean guideVisible = false;
    public static boolean isBallMenuHidden = false;
    public static boolean isAutoOpenKeyboard = false;
}
