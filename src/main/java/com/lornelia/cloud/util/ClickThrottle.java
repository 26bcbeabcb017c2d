package com.lornelia.cloud.util;

/**
 * 防止重复快速点击
 */
public class ClickThrottle {


    /**
     * Each gate has its own timestamp, shared by all callers, which moves only when a click is
     * accepted. Clicks at 0, 900 and 1800 ms pass at 0 and 1800.
     */
    private static long  lastFastClickTime     = 0;
    private static long  lastThrottleTime      = 0;
    private static long  lastSecondaryTime      = 0;

    /**
     * 一秒内多次点击只执行一次
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastFastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }
    /**
     * 判断两次点击的间隔，如果小于3秒，则认为是多次无效点击
     */
    public static boolean isThrottled() {
        long time = System.currentTimeMillis();
        long timeD = time - lastThrottleTime;
        if (timeD < 3000) {
            return true;
        }
        lastThrottleTime = time;
        return false;
    }

    /** The same gate as {@link #isThrottled()}, under the name the screens call. */
    public static boolean isTapThrottled() {
        return isThrottled();
    }

    /** The same gate as {@link #isThrottled()}, under the name the net-delay test calls. */
    public static boolean isActionThrottled() {
        return isThrottled();
    }

    /** The same gate as {@link #isThrottledSecondary()}, under the name the home tabs call. */
    public static boolean isOtherActionThrottled() {
        return isThrottledSecondary();
    }

    /**
     * 判断两次点击的间隔，如果小于3秒，则认为是多次无效点击
     */
    public static boolean isThrottledSecondary() {
        long time = System.currentTimeMillis();
        long timeD = time - lastSecondaryTime;
        if (timeD < 3000) {
            return true;
        }
        lastSecondaryTime = time;
        return false;
    }

}
