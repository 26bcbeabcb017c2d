/*
 * Serializes packet type 4, which carries an action byte and a value byte, both 0 until set. The
 * total length is 1 type byte plus 2 payload bytes, which is 3.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

/**
 * 控制包
 */
public class ControlPacket extends Packet {
    private byte action;
    private byte value;

    public ControlPacket() {
        super((byte) 4);
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(action);
        buffer.put(value);
    }

    public void setValue(byte value) {
        this.value = value;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    @Override
    public short getLength() {
        return 3;
    }
}
