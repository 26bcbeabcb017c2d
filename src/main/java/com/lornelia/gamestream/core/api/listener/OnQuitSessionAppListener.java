/*
 * Receives quitSessionApp's reply on the main thread, or a DLFailLog for a network, empty or
 * unreadable reply.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;

/**
 * Result of a SiteApi call.
 */
public interface OnQuitSessionAppListener {
    void onQuitSessionAppSuccess(QuitSessionAppRes res);

    void onQuitSessionAppFailed(DLFailLog failLog);
}
