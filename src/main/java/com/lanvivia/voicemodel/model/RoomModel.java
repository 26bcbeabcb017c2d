/*
 * Groups three parts of a room reply: the room itself, its owner and its game. Room and Owner are
 * nested types with their own fields, while the game reuses GameBean. room and owner can be
 * replaced through setters, but game is read-only.
 */
package com.lanvivia.voicemodel.model;

/** A room with its owner and game. */
public class RoomModel {
    /**
     * Each part is null until set, so a caller reading getRoom().getId() must first check that
     * getRoom() is not null.
     */
    private Room room;
    private Owner owner;
    private GameBean game;

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public GameBean getGame() {
        return game;
    }

    /**
     * avatar has a getter only, while userid and realname can also be set.
     */
    public static class Owner {
        private String userid;
        private String realname;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * Room keeps gameId and productCode alongside the separate GameBean, so a game's id and code
     * can appear in both places, and nothing here keeps them equal.
     */
    public static class Room {
        private int id;
        private String roomName;
        private String logo;
        /**
         * An int, so it reads as 0 when never set.
         */
        private int gameId;
        private String gameName;
        private String productCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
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
    }
}
