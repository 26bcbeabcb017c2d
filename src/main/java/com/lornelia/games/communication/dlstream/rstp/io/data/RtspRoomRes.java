package com.lornelia.games.communication.dlstream.rstp.io.data;

import java.util.List;

/**
 * A shared-room message of the control channel (JSON): its type, result and the clients in the room.
 */
public class RtspRoomRes {
    private String type;
    private int result;
    private List<ClientId> clientList;

    public String getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public List<ClientId> getClientList() {
        return clientList;
    }

    public static class ClientId {
        private int clientId;

        public ClientId(int clientId) {
            this.clientId = clientId;
        }

        public int getClientId() {
            return clientId;
        }
    }
}
