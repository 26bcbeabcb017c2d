package com.lornelia.cloud.bean;

import com.lanvivia.voicemodel.model.UserBean;

import java.util.List;

/** The followed anchors' rooms of the home attention list (Gson bean). */
public class HomeAttentionModel {

    private List<HomeAttention> list;

    public List<HomeAttention> getList() {
        return list;
    }

    /** One followed room: its id and the anchor who holds it. */
    public static class HomeAttention {
        private int room_id;
        private UserBean user;

        public int getRoom_id() {
            return room_id;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
