package com.lornelia.gamestream.core.utils;

import android.os.SystemClock;

/** Time for intervals: a clock that wall-clock changes don't move. */
public class TimeHelper {

    /** Milliseconds since boot, counting deep sleep. */
    public static long getMonotonicMillis() {
        return SystemClock.elapsedRealtime();
    }
}
