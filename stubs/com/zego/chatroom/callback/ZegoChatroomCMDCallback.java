// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central).
package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomUser;

public interface ZegoChatroomCMDCallback {
}
