package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.RestartSessionRes;

/**
 * Result of a SiteApi call.
 */
public interface OnRestartSessionListener {
    void onRestartSessionSuccess(RestartSessionRes res);

    void onRestartSessionFailed(DLFailLog failLog);
}
