/*
 * Groups ten nested model objects and a timestamp into one record of a report. Any part not passed
 * to a constructor or set through its setter stays null. Several of these records are batched in
 * the list held by LayReportDataModel.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

public class LayData {
    private LayAudioRoomModel audioRoom;
    private LayChargeMoneyModel chargeMoney;
    private LayAppModel app;
    private LayClientModel client;
    private LayDeviceModel device;
    private LayEventModel event;
    private LayGiftModel gift;
    private LayNetworkModel network;
    private LayOsModel os;
    @SerializedName(value = "@timestamp")
    private String timestamp;
    private LayUserModel user;

    /**
     * Each convenience constructor fills only audioRoom, event, or both; the other parts stay null
     * until their setters are called.
     */
    public LayData(LayAudioRoomModel audioRoom) {
        this.audioRoom = audioRoom;
    }

    public LayAppModel getApp() {
        return app;
    }

    public LayAudioRoomModel getAudioRoom() {
        return audioRoom;
    }

    public LayChargeMoneyModel getChargeMoney() {
        return chargeMoney;
    }

    public LayClientModel getClient() {
        return client;
    }

    public LayDeviceModel getDevice() {
        return device;
    }

    public LayEventModel getEvent() {
        return event;
    }

    public LayGiftModel getGift() {
        return gift;
    }

    public LayNetworkModel getNetwork() {
        return network;
    }

    public LayOsModel getOs() {
        return os;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public LayUserModel getUser() {
        return user;
    }

    public void setApp(LayAppModel app) {
        this.app = app;
    }

    public void setAudioRoom(LayAudioRoomModel audioRoom) {
        this.audioRoom = audioRoom;
    }

    public void setChargeMoney(LayChargeMoneyModel chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public void setClient(LayClientModel client) {
        this.client = client;
    }

    public void setDevice(LayDeviceModel device) {
        this.device = device;
    }

    public void setEvent(LayEventModel event) {
        this.event = event;
    }

    public void setGift(LayGiftModel gift) {
        this.gift = gift;
    }

    public void setNetwork(LayNetworkModel network) {
        this.network = network;
    }

    public void setOs(LayOsModel os) {
        this.os = os;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(LayUserModel user) {
        this.user = user;
    }

    /**
     * The one-argument constructors differ only by parameter type, so a bare null argument is
     * ambiguous and needs a cast to compile.
     */
    public LayData(LayEventModel event) {
        this.event = event;
    }

    public LayData(LayAudioRoomModel audioRoom, LayEventModel event) {
        this.audioRoom = audioRoom;
        this.event = event;
    }

    /**
     * Leaves every part null, including timestamp.
     */
    public LayData() {
    }
}
