/*
 * Global mutable flags, all starting false, a mutable int preset to -999, and the constant 200L.
 */
package com.lornelia.gamestream.core.utils;

public class GSConstant {

    public static int NORMALTRANSPARENTDEFAULTRES = -999;

    public static boolean IS_JOYARK_ICON;

    public static boolean IS_SHOW_QR_CODE = false;//是否显示扫码连接按钮

    public static boolean IS_SHOW_FPS = false;//是否显示帧率数据

    public final static long CHECKED_DELAY_TIME = 200L;
}
