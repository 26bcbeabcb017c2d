/*
 * Serves the live-chat callbacks of ILiveChat for the streaming side. A list of chat messages is
 * rendered through a MessageAdapter, and a single message becomes display text through
 * MessageTextFormatter. Both are built against the application context from AppInfo rather than an
 * activity. Multi-P task results arrive as raw strings and are only written to the log.
 */
package com.lornelia.cloud.core.bridge;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.components.IMItem.MessageAdapter;
import com.lornelia.cloud.components.IMItem.MessageTextFormatter;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.util.LogUtil;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import java.util.List;

public class DlSocialBridgeImpl implements ILiveChat {

    private static final String TAG = "DlSocialBridgeImpl";

    @Override
    public void multiPTaskRes(String msg) {
        // The raw payload is put unchanged into the %s slot of the format string.
        LogUtil.e(TAG, "多p返回数据 = %s", msg);
    }

    @Override
    public void returnGameRelay() {

    }

    @Override
    public void updateClientId(int clientId) {

    }


    @Override
    public void startGameRelay(boolean isRelaying) {

    }

    @Override
    public void agreeGameRelay(boolean agree, String path, int clientId) {

    }

    @Override
    public void reconnect(GStreamApp pcinfo) {

    }


    @Override
    public void sendLiveMsg(String message) {

        List<Activity> listActivity = ActivityManager2.INSTANCE.getActivities();
        if (listActivity.size() > 0) {
            for (int i = 0; i < listActivity.size(); i++) {

            }
        }
    }

    @Override
    public RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> cachedMessages) {

        // A new adapter is built on every call, so a caller that wants to keep one list view
        // should hold on to the instance it gets back.
        return new MessageAdapter(AppInfo.getContext(), cachedMessages);
    }

    @Override
    public CharSequence getLastReceiveMsg(DlLiveChatControlView.Message msg) {
        // Uses the same formatter and context as getCoveredMsg, so a last received message and a
        // covered message render the same text for the same input.
        return MessageTextFormatter.buildMessageText(AppInfo.getContext(), msg);
    }

    @Override
    public CharSequence getCoveredMsg(DlLiveChatControlView.Message message) {
        return MessageTextFormatter.buildMessageText(AppInfo.getContext(), message);
    }

    @Override
    public void terminateGameRelay(String firstAddr) {

    }

    @Override
    public void updateConnectState(String ptask, int recvCount) {

    }
}
