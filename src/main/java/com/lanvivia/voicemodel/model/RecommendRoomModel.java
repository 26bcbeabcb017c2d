/*
 * Holds one room kept apart as firstRoom plus a list of further rooms, each a RoomInfo with its
 * game, user and speaker count. firstRoom and data are read-only, while most RoomInfo fields can
 * be reset by callers.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/** Recommended rooms, with the user's last room first. */
public class RecommendRoomModel {
    /**
     * Kept outside data, so code that shows both must read the two fields separately. Either one
     * may be null.
     */
    private RoomInfo firstRoom;
    private List<RoomInfo> data;

    public RoomInfo getFirstRoom() {
        return firstRoom;
    }

    public List<RoomInfo> getData() {
        return data;
    }

    public static class RoomInfo {
        /**
         * id, room_name, logo, game and user have setters, while game_name, user_id and
         * speakerCount are read-only.
         */
        private int id;
        private String room_name;
        private String logo;
        private String game_name;
        private GameBean game;
        /**
         * user_id and user are separate fields: setting user does not change user_id, and nothing
         * here keeps the two in step.
         */
        private String user_id;
        private UserBean user;
        private int speakerCount;
        /**
         * recent defaults to false and changes only through setRecent or a direct write.
         */
        private boolean recent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getGame_name() {
            return game_name;
        }

        public GameBean getGame() {
            return game;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public String getUser_id() {
            return user_id;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getSpeakerCount() {
            return speakerCount;
        }

        public boolean isRecent() {
            return recent;
        }

        public void setRecent(boolean recent) {
            this.recent = recent;
        }
    }
}
