package com.lanvivia.voicemodel.contract;

import com.zego.chatroom.entity.ZegoChatroomUser;

/** The current user in the voice engine, the engine's sign-in values and the room intent key. */
public class ZegoDataCenter {
    /** The engine's app sign. */
    public static final byte[] APP_SIGN = new byte[0];
    public static final String EXTRA_RONG_ROOM_ID = "rong_room_id";
    public static boolean IS_TEST_ENV = true;
    public static final ZegoChatroomUser ZEGO_USER = new ZegoChatroomUser();

    public static boolean userIsValid(ZegoChatroomUser user) {
        return user != null && user.isValid();
    }
}
