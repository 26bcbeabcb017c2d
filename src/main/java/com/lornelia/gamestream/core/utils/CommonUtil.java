package com.lornelia.gamestream.core.utils;

import java.util.regex.Pattern;

/**
 * The stream helpers' name for CommonUtils, with the byte conversions the audio dump and the
 * address check of the connection use.
 */
public class CommonUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /** True for a dotted IPv4 address. */
    public static boolean isIp(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    /** Little-endian bytes of value. */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Little-endian bytes of the first length samples. */
    public static byte[] shortArr2byteArr(short[] samples, int length) {
        byte[] out = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            out[i * 2] = (byte) samples[i];
            out[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }
}
