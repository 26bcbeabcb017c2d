package com.lanvivia.voicemodel.model;

/** The user's yundou balance (a decimal text). */
public class YundouModel {
    private String yundou;

    public String getYundou() {
        return yundou;
    }
}
