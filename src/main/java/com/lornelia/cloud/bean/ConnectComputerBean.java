package com.lornelia.cloud.bean;

/**
 * The own-computer (remote desktop) API's connect info: where the stream of the connected computer is reached.
 */
public class ConnectComputerBean {

    private String host;
    private int port;
    private String session_key;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getSession_key() {
        return session_key;
    }
}
