package com.lornelia.gamestream.core.bean;

/**
 * A reply of the machine's login assistant on the tool port: the login state (0 and 2 end the
 * session) and the code of the game it logged in.
 */
public class FastStartReplay implements INoProguard {
    private int state;
    private int gcode;

    public int getState() {
        return state;
    }

    public int getGcode() {
        return gcode;
    }
}
