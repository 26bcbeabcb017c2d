/*
 * Serves reads from a fixed byte array. a(position) must be called before read, because it creates
 * the stream that read consumes.
 */
package com.danikula.videocache;

import java.io.ByteArrayInputStream;

/**
 * {@link s} that uses a byte array for content storage.
 */
public class b_2 implements s {

    private final byte[] a;
    private ByteArrayInputStream b;

    public b_2(byte[] data) {
        this.a = data;
    }

    @Override
    public void a(long position) throws q {
        // Each call starts a fresh stream from byte 0 and skips ahead, so seeking backwards works
        // as well as forwards.
        b = new ByteArrayInputStream(a);
        b.skip(position);
    }

    @Override
    public long length() throws q {
        return a.length;
    }

    @Override
    public int read(byte[] buffer) throws q {
        // At the end of the array this returns -1.
        return b.read(buffer, 0, buffer.length);
    }

    @Override
    public void close() throws q {
    }
}
