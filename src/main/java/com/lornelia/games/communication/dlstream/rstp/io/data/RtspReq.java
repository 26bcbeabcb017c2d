/*
 * A bean for the conn request, which a caller fills through its setters. It carries the client's
 * identity and versions, the clipboard-share flag and the shared-room choice, which is split
 * between allowMultiConn and the nested MultiBean.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The "conn" request of the control channel (JSON): who the client is, its version, and whether it opens a shared room.
 */
public class RtspReq implements java.io.Serializable {
    private String type;
    private int clientId;
    private int clientType;
    /**
     * Apart from type, this is the only text field; the client type beside it is an int.
     */
    private String clientChannel;
    private int cpboardShare;
    /**
     * The shared-room protocol version is held apart from the client version, so the two can
     * change independently.
     */
    private int multiVersion;
    private int clientVersion;
    /**
     * Spelled allowMultiConn here but allowMulticonn in MultiRoomBean, so a value copied between
     * the two classes has to be passed through their getters and setters by hand.
     */
    private int allowMultiConn;
    /**
     * Holds the MultiBean, that is the connect status and the Room with its relay flag, without
     * MultiRoomBean's allow flag, which goes in allowMultiConn instead.
     */
    private MultiRoomBean.MultiBean multi;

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

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public int getCpboardShare() {
        return cpboardShare;
    }

    public void setCpboardShare(int cpboardShare) {
        this.cpboardShare = cpboardShare;
    }

    public int getMultiVersion() {
        return multiVersion;
    }

    public void setMultiVersion(int multiVersion) {
        this.multiVersion = multiVersion;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getAllowMultiConn() {
        return allowMultiConn;
    }

    public void setAllowMultiConn(int allowMultiConn) {
        this.allowMultiConn = allowMultiConn;
    }

    public MultiRoomBean.MultiBean getMulti() {
        return multi;
    }

    public void setMulti(MultiRoomBean.MultiBean multi) {
        this.multi = multi;
    }

}
