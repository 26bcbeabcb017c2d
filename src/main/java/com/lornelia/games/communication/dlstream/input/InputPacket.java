package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * An input packet for the stream: one type byte, then the payload each packet kind writes.
 * getPacketLength is the length on the wire, type byte included.
 */
public abstract class InputPacket {

    private final byte packetType;

    public InputPacket(byte packetType) {
        this.packetType = packetType;
    }

    public byte getPacketType() {
        return packetType;
    }

    public abstract short getPacketLength();

    abstract void toWirePayload(ByteBuffer buff);

    /** Writes the packet from the start of the buffer. */
    public void toWire(ByteBuffer buff) {
        buff.rewind();
        buff.put(packetType);
        toWirePayload(buff);
    }
}
