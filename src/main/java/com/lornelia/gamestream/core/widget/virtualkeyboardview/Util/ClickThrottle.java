/*
 * Reports whether a click comes less than 500 ms after the last accepted click, using one static
 * timestamp shared by every caller.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp, so a burst of rejected clicks does not extend
        // the window.
        lastClickTime = time;
        return false;
    }
}
