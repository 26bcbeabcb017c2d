/*
 * Lenient string helpers: the parse methods turn null or malformed text into false, zero or a
 * caller-supplied default instead of throwing, printing the exception's stack trace when parsing
 * fails.
 */
package com.lornelia.cloud.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils2 {

    public static boolean isBooleanString(String text) {
        return StringUtils.isContentEqual(text, "true") || StringUtils
                .isContentEqual(text, "false");
    }

    public static boolean isDigitsOnly(final String str) {
        // The pattern allows zero digits, so an empty string returns true; null is not accepted by
        // Matcher and throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 字符串转换为boolean类型
     */
    public static boolean parseBoolean(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Boolean.parseBoolean does not throw: any text other than "true" in any letter case
            // yields false.
            return Boolean.parseBoolean(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int parseInt(String integer) {
        return parseIntOrDefault(integer, 0);
    }

    /**
     * 字符串转换为int
     */
    public static int parseIntOrDefault(String integer, int defaultValue) {
        if (integer == null) {
            return defaultValue;
        }
        try {
            // Non-numeric text such as "12a" or a value beyond int range such as "2147483648"
            // throws NumberFormatException, which falls through to defaultValue.
            return Integer.parseInt(integer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 字符串转换为long型 不存在则赋值为0
     */
    public static long parseLong(String data) {
        if (data == null) {
            return 0;
        }
        try {
            return Long.parseLong(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
