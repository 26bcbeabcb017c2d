/*
 * Serializable data that nests three levels: the top level pairs the allowMulticonn flag with a
 * MultiBean, the MultiBean holds a connect status and a Room, and the Room holds only the relay
 * flag. Each level has plain getters and setters, with no checks.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

import java.io.Serializable;

/**
 * Shared-room data of a session: whether others may join (allowMulticonn 1) and the room this
 * client is in, sent with the control channel's "conn" request.
 */
public class MultiRoomBean implements Serializable {
    private int allowMulticonn;
    private MultiBean multiBean;

    /**
     * Leaves allowMulticonn at 0, so others may not join, and multiBean null until setMultiBean is
     * called.
     */
    public MultiRoomBean() {
    }

    public MultiRoomBean(int allowMulticonn, MultiBean multiBean) {
        this.allowMulticonn = allowMulticonn;
        this.multiBean = multiBean;
    }

    public int getAllowMulticonn() {
        return allowMulticonn;
    }

    public void setAllowMulticonn(int allowMulticonn) {
        this.allowMulticonn = allowMulticonn;
    }

    public MultiBean getMultiBean() {
        return multiBean;
    }

    public void setMultiBean(MultiBean multiBean) {
        this.multiBean = multiBean;
    }

    /**
     * This inner part, not the whole MultiRoomBean, is the type RtspReq.setMulti takes, so the
     * allow flag travels separately in the request.
     */
    public static class MultiBean implements Serializable {
        private int connectStatus;
        private Room room;

        public int getConnectStatus() {
            return connectStatus;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }
    }

    public static class Room implements Serializable {
        /**
         * Defaults to false when the Room is built without calling setIsRelay.
         */
        private boolean isRelay;

        public boolean getIsRelay() {
            return isRelay;
        }

        public void setIsRelay(boolean isRelay) {
            this.isRelay = isRelay;
        }
    }
}
