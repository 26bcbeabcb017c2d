/*
 * Shared constants for the ad popup: an error-code set from -11 to -18, two style ids, and the
 * default corner radius and spacing. It also holds range checks for angles and error codes.
 */
package com.lornelia.cloud.util.addialog;

public class AdDialogConstants {
    public static final int NONE = -1;

    /*
     * 错误码，见 isErrorCode
     */
    public static final int ERROR_CODE_11 = -11;

    public static final int ERROR_CODE_12 = -12;

    public static final int ERROR_CODE_13 = -13;

    public static final int ERROR_CODE_14 = -14;

    public static final int ERROR_CODE_15 = -15;

    public static final int ERROR_CODE_16 = -16;

    public static final int ERROR_CODE_17 = -17;

    public static final int ERROR_CODE_18 = -18;

    /**
     * 样式1
     */

    public static final int STYLE_FIRST = 1;

    /**
     * 样式2
     */

    public static final int STYLE_SECOND = 2;

    /**
     * 遮罩默认圆角
     */
    public static final double DEFAULT_RADIUS = 8;

    /**
     * 页面间隔默认值
     */
    public static final double DEFAULT_SPACING = 2;

    /**
     * The range is inclusive, so 0 and 360 are both valid while -1 and 361 are not.
     */
    public static boolean isValidAngle(int angle) {
        return angle >= 0 && angle <= 360;
    }

    /**
     * True only for -11 through -18. NONE (-1) and every other value give false.
     */
    public static boolean isErrorCode(int code) {
        if (ERROR_CODE_11 == code
                || ERROR_CODE_12 == code
                || ERROR_CODE_13 == code
                || ERROR_CODE_14 == code
                || ERROR_CODE_15 == code
                || ERROR_CODE_16 == code
                || ERROR_CODE_17 == code
                || ERROR_CODE_18 == code) return true;
        else return false;
    }
}
