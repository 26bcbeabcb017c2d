/*
 * Small string helpers: blank checks, null-tolerant equality, and random alphanumeric strings
 * drawn from one shared SecureRandom.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import java.security.SecureRandom;

public class StringUtil {
    /**
     * 62 characters; each pick is uniform over them.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so "  " is blank and " a " is not.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Two nulls are equal; null and "" are not.
        return TextUtils.equals(a, b);
    }

    /** A nonce of the given length from letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // A length of 0 gives ""; a negative length throws in the StringBuilder constructor above.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
