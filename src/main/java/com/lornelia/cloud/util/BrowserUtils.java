package com.lornelia.cloud.util;

/**
 * The text parsing of {@link ParseUtils2} under the names the web and home screens call: null or
 * unparsable text gives 0 (false for isTrue).
 */
public class BrowserUtils {

    public static boolean isTrue(String text) {
        return ParseUtils2.parseBoolean(text);
    }

    public static int parseInt(String text) {
        return ParseUtils2.parseInt(text);
    }

    public static int toInt(String text) {
        return ParseUtils2.parseInt(text);
    }

    public static int parseNumber(String text) {
        return ParseUtils2.parseInt(text);
    }

    public static int parseCount(String text) {
        return ParseUtils2.parseInt(text);
    }

    public static long toLong(String text) {
        return ParseUtils2.parseLong(text);
    }
}
