package com.lornelia.games.communication.dlstream.mouse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 54-byte BMP header (file header + BITMAPINFOHEADER) that turns a raw 32×32 cursor of
 * 4096 bytes (32 bits a pixel, bottom-up rows) from the server into a bitmap file of 4150 bytes.
 * MouseCursorView writes it once with {@link #toWritePacket()} and puts it in front of each raw
 * cursor.
 */
public class MouseCursorPacket {
    private static final int HEADER_SIZE = 54;
    private static final int SIDE = 32;
    private static final int IMAGE_SIZE = SIDE * SIDE * 4;

    private final ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);

    public void toWritePacket() {
        buffer.clear();
        buffer.put((byte) 'B').put((byte) 'M');
        buffer.putInt(HEADER_SIZE + IMAGE_SIZE); // file size
        buffer.putInt(0);                        // reserved
        buffer.putInt(HEADER_SIZE);              // offset of the pixels
        buffer.putInt(40);                       // info header size
        buffer.putInt(SIDE);                     // width
        buffer.putInt(SIDE);                     // height (bottom-up)
        buffer.putShort((short) 1);              // planes
        buffer.putShort((short) 32);             // bits a pixel
        buffer.putInt(0);                        // no compression
        buffer.putInt(IMAGE_SIZE);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0); // resolution, palette
    }

    public byte[] getBuffer() {
        return buffer.array();
    }
}
