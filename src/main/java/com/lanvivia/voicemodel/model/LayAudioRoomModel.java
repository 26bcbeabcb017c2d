/*
 * Plain data holder for one audio-room record, with getters, setters, an all-fields constructor
 * and an empty one. Only the room id carries a Gson annotation: it reads from either RoomList_id
 * or roomId and is written as RoomList_id. The other fields have no annotation, so their JSON keys
 * follow whatever Gson naming policy is in use.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

public class LayAudioRoomModel {
    /**
     * Gson writes this field under RoomList_id and, when reading, accepts RoomList_id or roomId;
     * if both keys appear, the one read last wins.
     */
    @SerializedName(value = "RoomList_id", alternate = "roomId")
    private int roomId;//房间id
    private int gameId;//游戏id
    private int ownerId;//用户ID
    private int RoomList_Function_Text_success;//是否成功

    /**
     * Times are kept as raw strings; nothing here parses them or checks that end_time follows
     * start_time or that duration_time agrees with them.
     */
    private int duration_time;//时长
    private String start_time;//开始时间
    private String end_time;//结束时间

    private int RoomDetail_Up;//在麦人数
    private int RoomDetail_Up_time;//上麦成功人数

    public int getDuration_time(){return this.duration_time;}

    public String getEnd_time(){return this.end_time;}

    public int getGameId(){return this.gameId;}

    public int getOwnerId(){return this.ownerId;}

    public int getRoomDetail_Up(){return this.RoomDetail_Up;}

    public int getRoomDetail_Up_time(){return this.RoomDetail_Up_time;}

    public int getRoomId(){return this.roomId;}

    public int getRoomList_Function_Text_success(){return this.RoomList_Function_Text_success;}

    public String getStart_time(){return this.start_time;}

    public void setDuration_time(int value) {this.duration_time = value;}

    public void setEnd_time(String value) {this.end_time = value;}

    public void setGameId(int value) {this.gameId = value;}

    public void setOwnerId(int value) {this.ownerId = value;}

    public void setRoomDetail_Up(int value) {this.RoomDetail_Up = value;}

    public void setRoomDetail_Up_time(int value) {this.RoomDetail_Up_time = value;}

    public void setRoomId(int value) {this.roomId = value;}

    public void setRoomList_Function_Text_success(int value) {this.RoomList_Function_Text_success = value;}

    public void setStart_time(String value) {this.start_time = value;}

    /**
     * Arguments follow field order: the success flag sits between ownerId and duration_time, and
     * the two mic counts come last; seven of the nine are int, so swapping neighbours still
     * compiles.
     */
    public LayAudioRoomModel(int roomId, int gameId, int ownerId, int RoomList_Function_Text_success, int duration_time, String start_time, String end_time, int RoomDetail_Up, int RoomDetail_Up_time) {
        this.roomId = roomId;
        this.gameId = gameId;
        this.ownerId = ownerId;
        this.RoomList_Function_Text_success = RoomList_Function_Text_success;
        this.duration_time = duration_time;
        this.start_time = start_time;
        this.end_time = end_time;
        this.RoomDetail_Up = RoomDetail_Up;
        this.RoomDetail_Up_time = RoomDetail_Up_time;
    }

    /**
     * Leaves every int at 0 and every string null until setters run.
     */
    public LayAudioRoomModel() {
    }
}
