/*
 * Serializes a full gamepad state as packet type 3. Values are filled in through setters, and each
 * serialize call writes whatever the fields hold at that moment. Any field never set is written as
 * 0.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

/**
 * 游戏手柄按键数据包
 */
public class GamepadPacket extends Packet {

    private byte index;
    private short buttons;
    private byte leftTrigger;
    private byte rightTrigger;

    private short leftStickX;
    private short leftStickY;

    private short rightStickX;
    private short rightStickY;
    private byte flags;

    public GamepadPacket() {
        super((byte) 3);
    }


    @Override
    void writePayload(ByteBuffer buffer) {
        // The wire order is the index, the 16-bit button mask, the left and right trigger bytes,
        // four stick shorts, and then the flags byte.
        buffer.put(index);
        buffer.putShort(buttons);
        buffer.put(leftTrigger);
        buffer.put(rightTrigger);
        buffer.putShort(leftStickX);
        buffer.putShort(leftStickY);
        buffer.putShort(rightStickX);
        buffer.putShort(rightStickY);

        buffer.put(flags);   // 标记

    }

    public void setButtons(short buttons) {
        this.buttons = buttons;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setLeftStickX(short leftStickX) {
        this.leftStickX = leftStickX;
    }

    public void setLeftStickY(short leftStickY) {
        this.leftStickY = leftStickY;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setRightStickX(short rightStickX) {
        this.rightStickX = rightStickX;
    }

    public void setRightStickY(short rightStickY) {
        this.rightStickY = rightStickY;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    @Override
    public short getLength() {
        // The length is 1 type + 1 index + 2 buttons + 2 triggers + 8 stick bytes + 1 flags = 15.
        return 15;
    }
}
