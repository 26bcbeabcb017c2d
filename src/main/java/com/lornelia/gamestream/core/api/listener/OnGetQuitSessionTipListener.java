/*
 * Receives getQuitSessionTip's reply, or a DLFailLog for a network, empty or unreadable reply, on
 * the main thread.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;

/**
 * Result of a SiteApi call.
 */
public interface OnGetQuitSessionTipListener {
    void onQuitSessionTipSuccess(QuitSessionTipRes res);

    void onQuitSessionTipFailed(DLFailLog failLog);
}
