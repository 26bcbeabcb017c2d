/*
 * Base for input packets. serialize rewinds the buffer, writes the one-byte type, then writes the
 * subclass payload, so every packet starts at position 0. getLength includes the type byte, and
 * the buffer must have room for that many bytes.
 */
package com.evvovia.games.communication.dlstream.packet;

import java.nio.ByteBuffer;

public abstract class Packet {
    public abstract short getLength();

    private byte type;
    public Packet(byte type) {
        this.type = type;
    }

    public void serialize(ByteBuffer buffer) {
        buffer.rewind();
        writeHeader(buffer);
        writePayload(buffer);
    }

    abstract void writePayload(ByteBuffer buffer);

    public void writeHeader(ByteBuffer buffer) {
        buffer.put(type);
    }
}
