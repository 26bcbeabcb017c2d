package com.lornelia.cloud.mode;

import android.content.Context;

/**
 * The client-IP lookup of {@link IpLoader} under the name the line speed test calls.
 */
public class ModeUtil {

    /** {@link IpLoader.IpCallback} under the name these callers use. */
    public interface ModeListener extends IpLoader.IpCallback {
    }

    public static void requestIp(Context context, ModeListener listener) {
        IpLoader.fetchIp(context, listener);
    }
}
