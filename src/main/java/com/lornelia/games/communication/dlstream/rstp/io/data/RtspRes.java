package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * A reply of the control channel (JSON): its type, result (200 = ok), the client id, the session id of "conn", and force = 1 when "serverClose" ends the session for good.
 */
public class RtspRes implements java.io.Serializable {
    private String type;
    private int result;
    private int clientId;
    private String sessionId;
    private int force;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

}
