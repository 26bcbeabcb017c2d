/*
 * Serves both getTimeOff overloads: success gets the unchecked reply, failure a DLFailLog, both on
 * the main thread.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;

/**
 * Result of a SiteApi call.
 */
public interface OnGetTimeOffListener {
    void onGetTimeOffSuccess(GetTimeOffRes response);

    void onGetTimeOffFailed(DLFailLog error);
}
