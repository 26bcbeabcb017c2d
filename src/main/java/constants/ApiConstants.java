package constants;

/**
 * Shared state of the stream screen and its keyboards: who plays, which keyboard is shown or
 * edited, and what the session shows. Static fields that the screens set and read.
 */
public class ApiConstants {

    public static final String KEY_BOARD_NAME = "Default keyboard";
    public static final String KEY_BOARD_ICON = "";

    public static String defaultKeyboardName = KEY_BOARD_NAME;
    public static String defaultKeyboardValue = "";
    public static String defaultKeyboardExtra = "";

    /** The signed-in user, the keyboard author name. */
    public static String userName = "";
    public static String realName = "";
    /** The user name the keyboard server requests and feedback are sent for. */
    public static String requestKey = "";
    public static String feedbackKey = "";
    public static String gameType = "";

    public static boolean isTest;
    public static boolean isLocalMode;
    public static boolean isNormalMode = true;
    public static boolean isGameViewInitialized;
    public static boolean isStreamPaused;
    public static boolean disableControlPanel;

    public static boolean isEditMode;
    public static boolean isSettingMode;
    public static boolean keyboardEditing;
    public static boolean skillCircleEditing;
    public static boolean isSkillCircleEditing;
    public static boolean isOfficialKeyboard;
    public static boolean isMultiPlayerKeyboard;
    public static boolean keyboardNotMixed;
    public static boolean useAlternateKeyConfig;
    public static boolean touchPassThrough;
    public static boolean handleKeyboardMode;
    public static boolean isGameboardLayoutHidden;
    public static boolean editGuideShown;
    public static boolean hideUseGuide;
    public static boolean isAlphaMin;
    public static boolean needCursorAnim;

    public static boolean sensorModeEnabled;
    public static boolean isSensorKeyPressed;
    public static boolean isSensorReleased;
    public static boolean isSensorBlocked;

    /** Key transparency, 0..128. */
    public static int keyTransparency = 128;
    public static int keyboardAlpha = 128;
    public static int transNum = 128;

    public static int popupType;
    public static int adStatus;
    public static int liveBroadcastState;
    public static int serviceStopType;
    public static int rechargeState;
    public static int inputState;
    public static int sendViewState;
    public static int streamCounter;
}
