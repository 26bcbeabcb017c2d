/*
 * Serializes packet type 7: a count byte, every short in values, then a trailer byte.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

public class ShortArrayPacket extends Packet {
    private byte count;
    private short[] values;
    private byte trailer;

    public ShortArrayPacket(byte count, short[] values, byte trailer) {
        super((byte) 7);
        this.count  =   count;
        this.values =   values;
        this.trailer =  trailer;
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(count);
        for (int i = 0; i < values.length; i++) {
            buffer.putShort(values[i]);
        }
        buffer.put(trailer);
    }

    @Override
    public short getLength() {
        // The length is derived from count, not from values.length. For example, count 2 gives 2 *
        // 4 + 3 = 11.
        return (short) (getCount() *4+3);
    }

    public byte getCount() {
        return count;
    }
}
