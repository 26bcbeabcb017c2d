package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The "cpboard" request of the control channel (JSON): clipboard text sent to the remote PC.
 */
public class RtspClipboardReq implements java.io.Serializable {
    private String type;
    private int clientId;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
