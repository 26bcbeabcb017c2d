// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): a seat (mStatus 0 empty, 1 taken, 2 closed).
package com.zego.chatroom.entity;

public class ZegoChatroomSeat {
    public static final int Empty = 0;
    public static final int Used = 1;
    public static final int Closed = 2;

    public ZegoChatroomUser mZegoUser;
    public int mStatus = Empty;
    public boolean isMute;

    public static ZegoChatroomSeat emptySeat() {
        return new ZegoChatroomSeat();
    }

    public static ZegoChatroomSeat seatForUser(ZegoChatroomUser user) {
        ZegoChatroomSeat seat = new ZegoChatroomSeat();
        seat.mZegoUser = user;
        seat.mStatus = Used;
        return seat;
    }

    public static ZegoChatroomSeat closedSeat() {
        ZegoChatroomSeat seat = new ZegoChatroomSeat();
        seat.mStatus = Closed;
        return seat;
    }
}
