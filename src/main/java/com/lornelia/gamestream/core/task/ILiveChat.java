/*
 * Declares the calls the stream's live broadcast makes on the host: relaying a game, reconnecting,
 * sending chat and rendering received messages. Results such as the message adapter and the
 * message texts are whatever the implementing host returns.
 */
package com.lornelia.gamestream.core.task;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import java.util.List;

/** What the host app offers the stream's live broadcast: relay, chat rendering and state. */
public interface ILiveChat {
    void multiPTaskRes(String msg);

    void returnGameRelay();

    void updateClientId(int clientId);

    void startGameRelay(boolean isRelaying);

    void agreeGameRelay(boolean agree, String path, int clientId);

    void reconnect(GStreamApp pcinfo);

    void sendLiveMsg(String message);

    /**
     * The adapter is built over the cached message list passed in.
     */
    RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> cachedMessages);

    CharSequence getLastReceiveMsg(DlLiveChatControlView.Message msg);

    CharSequence getCoveredMsg(DlLiveChatControlView.Message message);

    void terminateGameRelay(String firstAddr);

    void updateConnectState(String ptask, int recvCount);
}
