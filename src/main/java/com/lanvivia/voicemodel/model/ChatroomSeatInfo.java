package com.lanvivia.voicemodel.model;

import com.zego.chatroom.entity.ZegoChatroomUser;

/**
 * One seat of the room as the screen shows it: status (0 empty, 1 taken, 2 closed), user, mute,
 * the engine's sound level, delay and live status, and the gift panel's selection.
 */
public class ChatroomSeatInfo {
    public int mStatus;
    public ZegoChatroomUser mUser = new ZegoChatroomUser();
    public boolean isMute;
    public float mSoundLevel;
    public int mDelay;
    public int mLiveStatus;
    public String icon;
    public boolean isExcite;
    public boolean selectGift;
    public int seatIndex;

    public static ChatroomSeatInfo emptySeat() {
        ChatroomSeatInfo seat = new ChatroomSeatInfo();
        seat.mUser = new ZegoChatroomUser();
        seat.mUser.userID = "";
        seat.mUser.userName = "";
        return seat;
    }
}
