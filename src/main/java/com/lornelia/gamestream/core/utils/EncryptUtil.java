package com.lornelia.gamestream.core.utils;

import com.lornelia.dlbaselib.util.CryptoUtils;

/** The stream's name for the request crypto: AES of a JSON payload under a named secret. */
public class EncryptUtil {
    public static String encryptAES(String text, String secretName) {
        return CryptoUtils.encrypt(text, secretName);
    }

    public static String decryptAES(String text, String secretName) {
        return CryptoUtils.decrypt(text, secretName);
    }
}
