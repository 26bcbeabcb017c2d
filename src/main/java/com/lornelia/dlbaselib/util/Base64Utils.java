package com.lornelia.dlbaselib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text encoding of the sockets' binary frames: a message's UTF-8 bytes as Base64 (one line), and back.
 */
public class Base64Utils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
