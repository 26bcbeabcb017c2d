package com.lanvivia.voicemodel.model;

import com.zego.chatroom.entity.ZegoChatroomUser;

/** A line of the room chat that the room itself writes (notice 1000, took a seat 1001). */
public class VoiceTalkTextBean {
    private String text;
    private ZegoChatroomUser user;
    private int type;

    public String getText() {
        return text;
    }

    public ZegoChatroomUser getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public VoiceTalkTextBean(String text, ZegoChatroomUser user) {
        this(text, user, 0);
    }

    public VoiceTalkTextBean(String text, ZegoChatroomUser user, int type) {
        this.text = text;
        this.user = user;
        this.type = type;
    }
}
