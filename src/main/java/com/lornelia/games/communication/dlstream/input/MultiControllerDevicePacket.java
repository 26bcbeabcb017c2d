/*
 * Sends a device id and a device action byte as a two-byte input packet of type 0x04; both stay
 * zero until their setters run.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * 手柄设备处理事件
 */
public class MultiControllerDevicePacket extends InputPacket {
    private byte deviceId;


    private byte deviceAction;

    public MultiControllerDevicePacket() {
        super((byte) 0x04);
    }

    public void setDeviceAction(byte deviceAction) {
        this.deviceAction = deviceAction;
    }

    public void setDeviceId(byte deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    void toWirePayload(ByteBuffer buff) {
        buff.put(deviceId);
        buff.put(deviceAction);
    }

    @Override
    public short getPacketLength() {
        // One more than the two bytes toWirePayload writes.
        return (short) 3;
    }

}
