/*
 * Serializes analog input for one controller as packet type 6: controller ID, active gamepad mask,
 * four stick shorts, then two trigger bytes. Unlike GamepadPacket, the triggers come after the
 * sticks and no button bits are carried. Only the right stick can be read or changed after
 * construction.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

/**
 * 游戏手柄摇杆信号包
 */
public class AnalogAxesPacket extends Packet {

    private byte controllerId;
    private byte activeGamepadMask;

    private short leftStickX;
    private short leftStickY;

    private short rightStickX;
    private short rightStickY;

    private byte leftTrigger;
    private byte rightTrigger;

    public AnalogAxesPacket(byte controllerId, byte activeGamepadMask, short leftStickX, short leftStickY, short rightStickX, short rightStickY, byte leftTrigger, byte rightTrigger) {
        super((byte) 6);
        this.controllerId = controllerId;
        this.activeGamepadMask = activeGamepadMask;
        this.leftStickX = leftStickX;
        this.leftStickY = leftStickY;
        this.rightStickX = rightStickX;
        this.rightStickY = rightStickY;
        this.leftTrigger = leftTrigger;
        this.rightTrigger = rightTrigger;
    }


    @Override
    void writePayload(ByteBuffer buffer) {
        // The order of these puts is the wire order, so reordering them changes the packet layout.
        buffer.put(controllerId);
        buffer.put(activeGamepadMask);
        buffer.putShort(leftStickX);
        buffer.putShort(leftStickY);
        buffer.putShort(rightStickX);
        buffer.putShort(rightStickY);
        buffer.put(leftTrigger);
        buffer.put(rightTrigger);
    }

    public short getRightStickX() {
        return rightStickX;
    }

    public short getRightStickY() {
        return rightStickY;
    }

    public void setRightStickX(short rightStickX) {
        this.rightStickX = rightStickX;
    }

    public void setRightStickY(short rightStickY) {
        this.rightStickY = rightStickY;
    }

    @Override
    public short getLength() {
        // The length is 1 type byte, 2 bytes for ID and mask, 4 shorts of 2 bytes each and 2
        // trigger bytes: 1 + 2 + 8 + 2 = 13.
        return 13;
    }
}
