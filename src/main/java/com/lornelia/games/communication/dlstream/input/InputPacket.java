package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * An input packet for the native transport: one type byte (0x01 keyboard, 0x02 mouse, 0x03
 * controller, 0x04 controller device, 0x06 mouse2) followed by the payload, getPacketLength()
 * bytes in all.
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

    /** Writes the packet from the start of buff. */
    public void toWire(ByteBuffer buff) {
        buff.rewind();
        buff.put(packetType);
        toWirePayload(buff);
    }
}
