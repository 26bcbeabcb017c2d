package com.lornelia.cloud.util;

import android.text.TextUtils;

/**
 * String checks shared by the app.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True for null, empty or only-whitespace text.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Null-safe equality of the two texts' content; two nulls are equal.
     */
    public static boolean isContentEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean contentEquals(CharSequence a, CharSequence b) {
        return isContentEqual(a, b);
    }

    /**
     * Hides the middle four digits of an 11-digit phone number (138****0000); other text is
     * returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The text that names a bottom tab in analytics: its link, which is the tab key (tab_home,
     * tab_game, ...) for a built-in tab (click type 1) and the page address for a web tab.
     */
    public static String getTabTitle(int clickType, String jumpLink) {
        return jumpLink == null ? String.valueOf(clickType) : jumpLink;
    }
}
