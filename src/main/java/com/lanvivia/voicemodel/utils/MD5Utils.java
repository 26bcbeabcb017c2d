/*
 * Hashes text to a lower-case hex MD5 string in one static call that keeps no state.
 */
package com.lanvivia.voicemodel.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /** The 32-character lower-case hex MD5 of the UTF-8 text. */
    public static String md5Decode32(String text) {
        try {
            // A null text throws inside the try, so it comes out as IllegalStateException, like a
            // missing MD5 provider.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps a negative byte positive, so -1 becomes 255 and prints as ff; 16
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
