// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central).
package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;

import java.util.List;

public interface ZegoChatroomCallback {
    void onSeatsUpdate(List<ZegoChatroomSeat> seats);

    void onUserTakeSeat(ZegoChatroomUser user, int index);

    void onUserLeaveSeat(ZegoChatroomUser user, int fromIndex);

    void onUserChangeSeat(ZegoChatroomUser user, int fromIndex, int toIndex);

    void onUserPickUp(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int index);

    void onUserKickOut(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int fromIndex);

    void onSeatMute(ZegoChatroomUser fromUser, boolean isMute, int index);

    void onSeatClose(ZegoChatroomUser fromUser, boolean isClose, int index);

    void onLoginEventOccur(int event, int status, ResultCode errorCode);

    void onAutoReconnectStop(int stopReason);

    void onLiveQualityUpdate(ZegoChatroomUser user, ZegoUserLiveQuality quality);

    void onLiveExtraInfoUpdate(ZegoChatroomUser user, String extraInfo);

    void onLiveStatusUpdate(ZegoChatroomUser user, int liveStatus);

    void onSoundLevelUpdate(ZegoChatroomUser user, float soundLevel);

    void onAVEngineStop();
}
