/*
 * Computes MD5 digests and renders them as lowercase hex. md5Hex hashes the string's bytes through
 * md5Bytes and md5Digest, then toHex converts each byte with byteToHex.
 */
package app.device;

import java.security.MessageDigest;

public class Md5Util {
    public static byte[] md5Bytes(String data) {
        // getBytes() with no argument uses the platform default charset.
        return md5Digest(data.getBytes());
    }

    public static byte[] md5Digest(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
            // Any failure yields null instead of an exception.
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    public static String md5Hex(String data) {
        return toHex(md5Bytes(data));
    }



    private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Maps the signed byte into 0–255 before splitting it into two hex digits: -1 becomes
            // 255, giving "ff", and 10 gives "0a".
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }


}
