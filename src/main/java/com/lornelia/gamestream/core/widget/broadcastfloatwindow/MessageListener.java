package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/** Receives the live chat messages BroadcastMessageHub distributes (null when a broadcast carried none). */
public interface MessageListener {
    void onReceive(DlLiveChatControlView.Message msg);
}
