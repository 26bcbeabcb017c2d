package com.lornelia.gamestream.core.utils;

import java.util.List;

/** Turns the list fields of the game configs into the single strings the saved accounts keep. */
public class ParseUtils {

    /** The items joined by commas; "" for a null or empty list. */
    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
