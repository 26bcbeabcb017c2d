package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;

/**
 * Result of a SiteApi call.
 */
public interface OnSetTimeOffListener {
    void onSetTimeOffSuccess(SetTimeOffRes response);

    void onSetTimeOffFaild(DLFailLog error);
}
