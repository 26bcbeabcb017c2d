package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The machine's answer to a connection test (JSON): service is non-zero when its stream service runs.
 */
public class TestData implements java.io.Serializable {
    private int service;

    public int getService() {
        return service;
    }
}
