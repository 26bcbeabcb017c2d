/*
 * Keeps the whole cached content in one byte array and serves reads straight from it. Each append
 * builds a new array one append longer and swaps it in, so readers see either the old or the new
 * array. A separate flag records completion.
 */
package com.danikula.videocache;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * A {@link c_2} that caches bytes in memory (that is a simple byte array).
 */
public class a_2 implements c_2 {

    private volatile byte[] a;
    private volatile boolean b;

    public a_2() {
        this(new byte[0]);
    }

    public a_2(byte[] bytes) {
        this.a = o.d(bytes);
    }

    @Override
    public void a(byte[] newData, int length) throws q {
        o.d(a);
        o.b(length >= 0 && length <= newData.length);
        // Copying costs time in proportion to everything cached so far, so many small appends grow
        // quadratically.
        byte[] appended = Arrays.copyOf(a, a.length + length);
        System.arraycopy(newData, 0, appended, a.length, length);
        a = appended;
    }

    @Override
    public long available() throws q {
        return a.length;
    }

    @Override
    public int b(byte[] buffer, long offset, int length) throws q {
        if (offset >= a.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Too long offset for memory cache " + offset);
        }
        // The stream clamps to the bytes left, so with 10 cached bytes, offset 8 and length 5 the
        // read returns 2.
        return new ByteArrayInputStream(a, (int) offset, length).read(buffer, 0, length);
    }

    @Override
    public void close() throws q {
    }

    @Override
    public void complete() {
        b = true;
    }

    @Override
    public boolean d() {
        return b;
    }
}
