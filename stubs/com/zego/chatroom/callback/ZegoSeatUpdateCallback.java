// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central).
package com.zego.chatroom.callback;

import com.zego.chatroom.manager.entity.ResultCode;

public interface ZegoSeatUpdateCallback {
    void onCompletion(ResultCode resultCode);
}
