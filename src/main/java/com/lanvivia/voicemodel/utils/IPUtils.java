/*
 * Walks the device's network interfaces, and each interface's addresses, in enumeration order to
 * pick an IPv4 address.
 */
package com.lanvivia.voicemodel.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtils {
    /** The first non-loopback IPv4 address of the device, or "". */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses gets the
                    // empty string.
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating, such as a SocketException, is logged and falls
            // through to the empty result.
            LogUtil.e("ip", e);
        }
        return "";
    }
}
