package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.entity.ZegoChatroomUser;

/** Seat calls made from the room's dialogs. */
public class VoiceKit {
    /** The current user leaves the seat; the owner's music stops with it. */
    public static void leaveSeat(ZegoChatroomUser user) {
        if (user == null || !TextUtils.equals(user.userID, ZegoDataCenter.ZEGO_USER.userID)) {
            return;
        }
        ZegoChatroom.shared().leaveSeat(resultCode -> {
            if (!resultCode.isSuccess()) {
                ToastUtil.show("操作失败！");
            } else {
                ZegoChatroom.shared().getMusicPlayer().stop();
            }
        });
    }
}
