/*
 * The outer class serves only as a namespace for the nested request types. Each nested type fixes
 * its type string in a final field set where it is declared, so callers cannot change it. None of
 * the fields has a getter, so their values leave the object only through reflection, such as a
 * JSON serializer.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

import java.util.List;

/**
 * Shared-room requests of the control channel (JSON, each with its "type"): end or update the
 * room, start or stop relaying, ask for, grant, take back or give up control.
 */
public class RtspRoomReq {
    public static class DestroyRoom {
        /**
         * Set where it is declared and final, so every DestroyRoom carries the same type string.
         */
        private final String type = "destroyRoom";
        private String ownerId;
        private String roomId;

        /**
         * Both ids must be supplied when the object is built, because no setters exist to add them
         * later.
         */
        public DestroyRoom(String ownerId, String roomId) {
            this.ownerId = ownerId;
            this.roomId = roomId;
        }
    }
    /**
     * Carries only its type, like StartRelay, StopRelay, ApplyControl and ForgoControl; the
     * message consists of the type string alone.
     */
    public static class UpdateRoom {
        private final String type = "updateRoom";

        public UpdateRoom() {
        }
    }
    public static class StartRelay {
        private final String type = "startRelay";

        public StartRelay() {
        }
    }
    public static class StopRelay {
        private final String type = "stopRelay";

        public StopRelay() {
        }
    }
    public static class ApplyControl {
        private final String type = "applyControl";

        public ApplyControl() {
        }
    }
    public static class ProcessControl {
        private final String type = "processControl";
        /**
         * An int, not a boolean, whose value is passed through unchanged; controlClientId names
         * the client that receives control, and flowLimitInfo is opaque text.
         */
        private int allowImgTransmission;
        private int controlClientId;
        private String flowLimitInfo;

        public ProcessControl(int allowImgTransmission, int controlClientId, String flowLimitInfo) {
            this.allowImgTransmission = allowImgTransmission;
            this.controlClientId = controlClientId;
            this.flowLimitInfo = flowLimitInfo;
        }
    }
    public static class RetractControl {
        private final String type = "retractControl";
        /**
         * Reuses RtspRoomRes.ClientId, so the ids have the same shape as the clientList in room
         * replies; for example, a list of ClientId(7) and ClientId(9) takes control back from
         * those two clients.
         */
        private List<RtspRoomRes.ClientId> clientIds;

        public RetractControl(List<RtspRoomRes.ClientId> clientIds) {
            this.clientIds = clientIds;
        }
    }
    public static class ForgoControl {
        private final String type = "forgoControl";

        public ForgoControl() {
        }
    }
}
