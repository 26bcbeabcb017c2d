/*
 * Serializes packet type 5, which carries four bytes fixed at construction and written in
 * constructor argument order. The length of 5 counts the type byte plus the four payload bytes.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

public class FourBytePacket extends Packet {
    private byte first, second, third, fourth;

    public FourBytePacket(byte first, byte second, byte third, byte fourth) {
        super((byte) 5);
        this.first  =   first;
        this.second  =   second;
        this.third  =   third;
        this.fourth  =   fourth;
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(first);
        buffer.put(second);
        buffer.put(third);
        buffer.put(fourth);
    }

    @Override
    public short getLength() {
        return 5;
    }
}
