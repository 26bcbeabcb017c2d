/*
 * Computes MD5 digests and renders them as lowercase hex. md5Hex encodes the string to bytes and
 * md5 digests them with MessageDigest. bytesToHex then turns each byte into two characters through
 * the hexDigits table, so a digest of 16 bytes gives 32 characters.
 */
package com.lornelia.magicmirror.utils;

import java.security.MessageDigest;

public class Md5Utils {

    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 将字节数组转换为16进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Moves negative bytes into 0 to 255. For example, -1 becomes 255, which gives d1 = 15
            // and d2 = 15, so the result is "ff". A byte of 10 gives "0a", which keeps two digits.
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 使用md5算法计算摘要
     */
    public static byte[] md5Bytes(String str) {
        // String.getBytes() with no argument uses the platform default charset.
        return md5(str.getBytes());
    }

    /**
     * 使用md5算法计算摘要，失败时返回null
     */
    public static byte[] md5(byte[] data) {
        // Stays null if getInstance or digest throws.
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            result = md.digest();
        } catch (Exception e) {

        }
        return result;
    }

    public static String md5Hex(String input) {
        return bytesToHex(md5Bytes(input));
    }
}
