// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central).
package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomMessage;
import com.zego.chatroom.entity.ZegoChatroomUser;

public interface ZegoChatroomIMCallback {
    void onRecvRoomMessage(ZegoChatroomMessage[] messages);

    void onUserJoin(ZegoChatroomUser[] users);

    void onUserLeave(ZegoChatroomUser[] users);

    void onOnlineCountUpdate(int count);
}
