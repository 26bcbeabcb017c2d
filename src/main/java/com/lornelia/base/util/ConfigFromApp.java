package com.lornelia.base.util;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * Switches the app hands to the stream module: set from the server's switch-control reply and when a game
 * starts, read by the stream screens.
 */
public class ConfigFromApp {
    public static boolean SHOW_EXTERNAL_DIALOG;
    public static boolean IS_SHOW_GAME_REPAIR;
    public static ShareData SHARE_DATA;
    public static boolean IS_FIRST_LOGIN;
    public static String CUR_PRODUCT_CODE;
}
