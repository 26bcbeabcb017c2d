package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.contract.ZegoDataCenter;

public class Utils {
    /** The current user's name in the room, or "" before it is known. */
    public static String getSafeCurrentUserName() {
        String name = ZegoDataCenter.ZEGO_USER.userName;
        return name == null ? "" : name;
    }
}
