package com.lornelia.gamestream.core.ui.gameview;

/**
 * What the stream view asks of the screen hosting it: the user gave up reconnecting, the server
 * ended the session for good, or the session leaves the cloud desktop.
 */
public interface OnGameViewListener {
    void reconnectCancelClicked();

    void forceDisconnect();

    void leaveDesktop();
}
