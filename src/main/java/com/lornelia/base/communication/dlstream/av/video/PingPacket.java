/*
 * Plain holder for the fields of a ping datagram; it does no encoding itself. VideoStreamTest
 * writes the fields in declaration order into a 17-byte little-endian buffer: three shorts (6
 * bytes), type and subType (2), timestamp (8) and flag (1).
 */
package com.lornelia.base.communication.dlstream.av.video;

public class PingPacket {
    /**
     * Every field starts at zero, and VideoStreamTest sets only type, subType and flag, so magic,
     * length, sequence and timestamp go out as zero.
     */
    private short magic = 0;
    private short length = 0;
    private short sequence = 0;
    private byte type = 0;
    private byte subType = 0;
    private long timestamp = 0;
    private byte flag = 0;


    public byte getType() {
        return type;
    }

    public short getMagic() {
        return magic;
    }

    public short getSequence() {
        return sequence;
    }

    public short getLength() {
        return length;
    }

    public byte getSubType() {
        return subType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte getFlag() {
        return flag;
    }


    public void setType(byte type) {
        this.type = type;
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public void setMagic(short magic) {
        this.magic = magic;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
