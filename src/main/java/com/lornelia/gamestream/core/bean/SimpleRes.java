package com.lornelia.gamestream.core.bean;

/** The machine's plain reply to a tool-port request: res 0 done, -1 failed. */
public class SimpleRes implements INoProguard {
    private int res;

    public int getRes() {
        return res;
    }
}
