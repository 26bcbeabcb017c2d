package com.lornelia.gamestream.core.ui.gameviewlocal;

/**
 * What the local stream's view asks of the activity that hosts it.
 */
public interface OnGameViewLocalListener {
    void reconnectCancelClicked();

    void forceDisconnect();

    /** The local session's data is cleared: the host drops its delayed exit. */
    void clearLocalData();

    void leaveDesktop();
}
