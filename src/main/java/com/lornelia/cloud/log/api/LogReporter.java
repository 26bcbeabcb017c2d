package com.lornelia.cloud.log.api;

import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.log.listener.LogListener;

/**
 * The install and start-up log uploads of {@link LoginLogApi}, under the name the splash screen
 * uses.
 */
public class LogReporter {

    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    /** Reports the first install with the channel's partner data. */
    public void reportInstall(PartnerData partnerData, LogListener logListener) {
        LoginLogApi.getInstance().logFirstInstall(partnerData, logListener);
    }

    /** Reports a start (login log of the given type). */
    public void reportStartup(String type, LogListener logListener) {
        LoginLogApi.getInstance().logLogin(type, logListener);
    }
}
