package com.lanvivia.voicemodel.model;

/** The user's crystal balance. */
public class CrystalModel {
    private int crystal;

    public int getCrystal() {
        return crystal;
    }
}
