/*
 * Describes one gift: its id and name, a heat value, a crystal amount and an anchor id, set
 * through one constructor or the setters.
 */
package com.lanvivia.voicemodel.model;

public class LayGiftModel {
    private int giftId;//礼物id
    private String giftName;//礼物名字
    private int heat;//热度
    private int crystal;//金币
    private int anchorId;//主播id

    /**
     * Order is giftId, giftName, then heat, crystal and anchorId; the last three are all int, so a
     * misordered call still compiles.
     */
    public LayGiftModel(int giftId, String giftName, int heat, int crystal, int anchorId) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.heat = heat;
        this.crystal = crystal;
        this.anchorId = anchorId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getHeat() {
        return heat;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }
}
