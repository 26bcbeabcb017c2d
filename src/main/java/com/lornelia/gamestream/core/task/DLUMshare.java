package com.lornelia.gamestream.core.task;

/**
 * Where the stream module finds the host app's {@link IUMShare}: the host app registers its
 * implementation at start, the share board reaches it through {@link #getInstance()}.
 */
public class DLUMshare {

    private static IUMShare sUMShare;

    private DLUMshare() {
    }

    public static void setUMShare(IUMShare umShare) {
        sUMShare = umShare;
    }

    /** The registered implementation; null until the host app registered one. */
    public static IUMShare getInstance() {
        return sUMShare;
    }
}
