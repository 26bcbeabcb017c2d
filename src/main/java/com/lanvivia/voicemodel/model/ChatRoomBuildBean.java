/*
 * Holds the fields of one room, either filled in before the room is built or read back from the
 * build reply. The room, game and product fields have getters and setters, while icon, owner id
 * and owner name have setters only.
 */
package com.lanvivia.voicemodel.model;

/** The room being built, or a built room's reply. */
public class ChatRoomBuildBean {
    /**
     * Stays 0 until setRoomId is called or the field is written directly.
     */
    private int roomId;
    private String roomName;
    private String roomCover;
    private String roomIcon;
    private int gameId;
    private String productCode;
    private String ownerId;
    private String ownerName;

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

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    /**
     * roomIcon, ownerId and ownerName have no getters, so code can read their values only through
     * direct field access, such as reflection.
     */
    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
