/*
 * Holds a gift's name, image, crystal amount and count, all read-only through getters.
 */
package com.lanvivia.voicemodel.model;

/** A gift in the user's gift record. */
public class GiftInfo2 {
    private String name;
    private String imgUrl;
    private int crystal;
    /**
     * num is 0 unless written directly.
     */
    private int num;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getNum() {
        return num;
    }
}
