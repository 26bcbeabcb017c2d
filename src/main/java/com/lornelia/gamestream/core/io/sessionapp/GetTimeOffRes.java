package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * The shutdown timer of the remote PC: the chosen entry of the list and its custom value in minutes.
 */
public class GetTimeOffRes extends ResponseBean<Object> {
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
