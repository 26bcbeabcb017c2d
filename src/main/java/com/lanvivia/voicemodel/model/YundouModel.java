package com.lanvivia.voicemodel.model;

/** The user's yundou balance (a decimal text). */
public class YundouModel {
    private int yundou;

    public int getYundou() {
        return yundou;
    }
}
