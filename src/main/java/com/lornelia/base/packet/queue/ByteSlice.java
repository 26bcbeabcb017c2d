/*
 * A mutable view of a byte array: data, offset and length are public, and reset repoints all three
 * without copying. The dump methods walk the array in rows of eight bytes, formatting each row
 * without printing it, then print one blank line.
 */
package com.lornelia.base.packet.queue;

public class ByteSlice {
    public byte[] data;
    public int offset;
    public int length;

    public ByteSlice(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public void dump() {
        dumpHex(offset, length);
    }

    public void reset(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Shares the other slice's array, so writes through either slice show in both.
     */
    public ByteSlice(ByteSlice other) {
        this.data = other.data;
        this.offset = other.offset;
        this.length = other.length;
    }


    /**
     * fromPos is passed as the length, so the walk ends at offset plus fromPos.
     */
    public void dumpFrom(int fromPos) {
        dumpHex(offset, fromPos);
    }

    public void dumpHex(int offset, int length) {
        // 每行只做格式化，不输出；最后只打印一个空行
        for (int i = 0; i < (offset + length); ) {
            // Indexing starts at zero, not at offset; with offset 2 and length 10 the end is 12,
            // giving one eight-byte row and then four single-byte rows.
            if ((i + 8) <= (offset + length)) {
                String.format("%x: %02x %02x %02x %02x %02x %02x %02x %02x\n", i,
                        data[i++], // 1
                        data[i++], // 2
                        data[i++], // 3
                        data[i++], // 4
                        data[i++], // 5
                        data[i++], // 6
                        data[i++], // 7
                        data[i++] // 8
                );
            } else {
                String.format("%x: %02x \n", i,
                        data[i++]);
            }
        }
        System.out.println();
    }
}
