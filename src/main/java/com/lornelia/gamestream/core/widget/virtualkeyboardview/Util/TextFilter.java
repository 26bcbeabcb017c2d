/*
 * Removes the last character from text that contains anything other than digits, ASCII letters,
 * spaces or CJK ideographs U+4E00 to U+9FA5. Null input or a single rejected character gives "".
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import java.util.regex.PatternSyntaxException;

public class TextFilter {
    public static  String sanitizeText(String input) throws PatternSyntaxException {
        if(input == null) return "";
        if (!input.matches("[0-9a-zA-Z\\u4E00-\\u9FA5 ]+")) {
            if(input.length() > 1){
                // Only one character is removed, so "ab!" becomes "ab", but "a!b" becomes "a!" and
                // still fails the pattern.
                input = input.substring(0,input.length()-1);
            } else {
                input = "";
            }
        }
        return input;
    }
}
