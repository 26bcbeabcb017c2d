/*
 * Holds one controller's state for an input packet of type 0x03: a device id, a 16-bit button
 * mask, two one-byte triggers, four stick axes as shorts, and a reserve byte. Each setter replaces
 * one field, and toWirePayload writes all fields in that order, so any field never set goes out as
 * zero.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MultiControllerPacket extends InputPacket {
    private byte deviceId;
    private short buttonFlags;
    private byte leftTrigger;
    private byte rightTrigger;
    private short leftThumbX;
    private short leftThumbY;
    private short rightThumbX;
    private short rightThumbY;
    private byte reserve;


    public MultiControllerPacket() {
        super((byte) 0x03);
    }

    public void setButtonFlags(short buttonFlags) {
        this.buttonFlags = buttonFlags;
    }

    public void setDeviceId(byte deviceId) {
        this.deviceId = deviceId;
    }

    public void setLeftThumbX(short leftThumbX) {
        this.leftThumbX = leftThumbX;
    }

    public void setLeftThumbY(short leftThumbY) {
        this.leftThumbY = leftThumbY;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setReserve(byte reserve) {
        this.reserve = reserve;
    }

    public void setRightThumbX(short rightThumbX) {
        this.rightThumbX = rightThumbX;
    }

    public void setRightThumbY(short rightThumbY) {
        this.rightThumbY = rightThumbY;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    @Override
    void toWirePayload(ByteBuffer buff) {
        // Fourteen bytes in all (1 + 2 + 1 + 1 + 4 × 2 + 1), with the shorts in the buffer's byte
        // order.
        buff.put(deviceId);
        buff.putShort(buttonFlags);
        buff.put(leftTrigger);
        buff.put(rightTrigger);
        buff.putShort(leftThumbX);
        buff.putShort(leftThumbY);
        buff.putShort(rightThumbX);
        buff.putShort(rightThumbY);
        buff.put(reserve);
    }

    @Override
    public short getPacketLength() {
        // One more than the fourteen bytes toWirePayload writes.
        return (short) 15;
    }
}
