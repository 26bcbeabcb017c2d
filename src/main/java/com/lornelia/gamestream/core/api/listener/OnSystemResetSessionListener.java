package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SystemResetSessionRes;

/**
 * Result of a SiteApi call.
 */
public interface OnSystemResetSessionListener {
    void onSystemResetSessionSuccess(SystemResetSessionRes response);

    void onSystemResetSessionFailed(DLFailLog fail);
}
