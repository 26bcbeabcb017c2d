package com.lornelia.cloud.util;

/**
 * The click and state throttles of {@link ClickThrottle}, under the name most callers use.
 */
public class StateUtil extends ClickThrottle {

    /**
     * The second 3-second throttle, kept apart from {@link #isThrottled()}.
     */
    public static boolean randomStateThrottle() {
        return isThrottledSecondary();
    }
}
