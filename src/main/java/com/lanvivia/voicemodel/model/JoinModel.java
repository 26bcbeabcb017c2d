package com.lanvivia.voicemodel.model;

/** Body of joining a room: for a new room, its game, name and cover. */
public class JoinModel {
    private String gameId;
    private String roomName;
    private String roomCover;

    public JoinModel() {
    }

    public JoinModel(String gameId, String roomName, String roomCover) {
        this.gameId = gameId;
        this.roomName = roomName;
        this.roomCover = roomCover;
    }
}
