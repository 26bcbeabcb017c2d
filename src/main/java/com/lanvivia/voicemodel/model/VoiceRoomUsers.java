package com.lanvivia.voicemodel.model;

import java.util.List;

/** The listeners of a room. */
public class VoiceRoomUsers {
    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }
}
