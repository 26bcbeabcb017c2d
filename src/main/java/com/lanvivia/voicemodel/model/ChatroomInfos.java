/*
 * Carries a count and a list of room summaries, each with its owner as a UserBean. The outer type
 * is read-only, while each ChatRoomInfo entry can be edited field by field.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/** One page of a game's rooms. */
public class ChatroomInfos {
    /**
     * total and list have no setters, so only direct field writes set them. list stays null until
     * then, and nothing here ties total to list's size.
     */
    private int total;
    private List<ChatRoomInfo> list;

    public int getTotal() {
        return total;
    }

    public List<ChatRoomInfo> getList() {
        return list;
    }

    public static class ChatRoomInfo {
        private int roomId;
        private String roomName;
        private String roomLogo;
        private String gameName;
        private String productCode;
        /**
         * speakerCount has a getter only and is 0 unless written directly.
         */
        private int speakerCount;
        /**
         * Starts as an empty UserBean, so getOwner returns non-null until setOwner or a direct
         * field write replaces it, for example with null.
         */
        private UserBean owner = new UserBean();

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomLogo() {
            return roomLogo;
        }

        public void setRoomLogo(String roomLogo) {
            this.roomLogo = roomLogo;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getSpeakerCount() {
            return speakerCount;
        }

        public UserBean getOwner() {
            return owner;
        }

        public void setOwner(UserBean owner) {
            this.owner = owner;
        }
    }
}
