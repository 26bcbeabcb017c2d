package com.lanvivia.voicemodel.utils;

import com.lornelia.dlbaselib.util.CryptoUtils;

/** The test login's cipher: the app's AES (CryptoUtils), the password under the default secret, replies under a named one. */
public class EncryptUtil {

    public static String encrypt(String text) {
        return CryptoUtils.encrypt(text);
    }

    public static String decryptAES(String text, String secretName) {
        return CryptoUtils.decrypt(text, secretName);
    }
}
