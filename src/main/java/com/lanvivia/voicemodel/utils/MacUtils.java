/*
 * Walks the network interfaces, picks the one named wlan0 and formats its hardware address as
 * colon-separated hex, with "" as the fallback.
 */
package com.lanvivia.voicemodel.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {
    /** The hardware address of wlan0 as aa:bb:..., or "" where the system hides it. */
    public static String getMacAddress() {
        try {
            // Interfaces with another name (case ignored) or with no readable address are skipped;
            // an exception while listing is logged and the loop ends with "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // The colon goes before every byte except the first, so six bytes give 17
                    // characters.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e("mac", e);
        }
        return "";
    }
}
