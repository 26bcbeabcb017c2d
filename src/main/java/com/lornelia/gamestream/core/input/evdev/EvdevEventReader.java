/*
 * Reads length-prefixed input event records from a stream. Each record starts with a four-byte
 * size in native byte order, then that many bytes.
 */
package com.lornelia.gamestream.core.input.evdev;

import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EvdevEventReader {
    /**
     * Loops until the whole backing array is filled; a read returning zero or end of stream (-1)
     * throws.
     */
    private static void readFully(InputStream stream, ByteBuffer buffer) throws IOException {
        byte[] arr = buffer.array();
        int pos = 0;
        while (pos < arr.length) {
            int ret = stream.read(arr, pos, arr.length - pos);
            if (ret <= 0) {
                throw new IOException("Read failed: " + ret);
            }
            pos += ret;
        }
    }

    public static EvdevEvent readEvent(InputStream in) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        readFully(in, buffer);

        int size = buffer.getInt();
        // Records under 16 bytes cannot hold a timestamp plus type, code and value, so the caller
        // gets null.
        if (size < 16) {
            GSLog.warning("Short read: " + size);
            return null;
        }

        buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        readFully(in, buffer);

        // A 24-byte record skips 16 timestamp bytes before the 8 payload bytes; any other size
        // skips 8. For example, a 20-byte record skips 8 bytes, reads bytes 8 to 15 as the
        // payload, and ignores the last 4.
        if (size == 24) {
            /* 64-bit timestamp */
            buffer.getLong();
            buffer.getLong();
        }
        else {
            /* 32-bit timestamp */
            buffer.getInt();
            buffer.getInt();
        }

        short type = buffer.getShort();
        short code = buffer.getShort();
        int value = buffer.getInt();
        return new EvdevEvent(type, code, value);
    }
}
