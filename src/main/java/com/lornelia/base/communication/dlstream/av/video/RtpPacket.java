/*
 * Wraps a fixed receive buffer and decodes a 24-byte little-endian header from its start into
 * fields, exposing them through getters and through the PacketWindow methods a reorderer uses. One
 * instance is refilled and re-parsed for each datagram: the caller receives into the array from
 * getBytes, then calls parseHeader. refCount changes only through getSize and getLimit, and each
 * returns the updated count.
 */
package com.lornelia.base.communication.dlstream.av.video;

import com.lornelia.base.packet.queue.ByteSlice;
import com.lornelia.base.packet.queue.PacketWindow;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RtpPacket implements PacketWindow {

    private final ByteSlice byteBuf;
    /**
     * ByteBuffer.wrap shares the constructor's array, so bytes received into that array are
     * exactly what parseHeader reads.
     */
    private final ByteBuffer reader;
    private int refCount;
    private short frameIndex;
    private short packetCount;
    private short slotIndex;
    private short fragmentIndex;
    private short dataLength;
    private short payloadSize;
    private short sliceLength;
    private long rtpSequenceNumber;
    private byte controlIndex;
    private byte subIndex;

    public RtpPacket(byte[] data) {
        this.byteBuf = new ByteSlice(data, 0, data.length);
        this.reader = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public int getStart() {
        // Casting drops the upper 32 bits of the sequence number, e.g. 0x100000005 becomes 5.
        return (int) rtpSequenceNumber;
    }

    @Override
    public int getEnd() {
        return 0;
    }

    public void setFrameIndex(short frameIndex) {
        this.frameIndex = frameIndex;
    }

    @Override
    public int getSize() {
        // Pre-increments, so a packet whose count was 0 returns 1; VideoStreamTest takes a ring
        // slot only when this call returns 0.
        return ++this.refCount;
    }

    @Override
    public int getLimit() {
        // Decrements refCount and returns the new value.
        return --this.refCount;
    }

    /**
     * 获取udp数据
     *
     * @return udp数据
     */
    public byte[] getBytes() {
        return this.byteBuf.data;
    }

    /**
     * 获取控制索引
     *
     * @return 操作索引
     */
    public byte getControlIndex() {
        return this.controlIndex;
    }

    /**
     * 获取分片长度
     *
     * @return 长度
     */
    public short getSliceLength() {
        return sliceLength;
    }

    /**
     * 获取视频帧索引
     *
     * @return 帧索引
     */
    public short getFrameIndex() {
        return this.frameIndex;
    }

    /**
     * 获取数据包数量
     *
     * @return 数量
     */
    public short getPacketCount() {
        return this.packetCount;
    }

    /**
     * 获取Slot索引
     *
     * @return 索引
     */
    public short getSlotIndex() {
        return this.slotIndex;
    }

    public short getFragmentIndex() {
        return this.fragmentIndex;
    }

    /**
     * 获取数据长度
     *
     * @return 数据长度
     */
    public short getDataLength() {
        return this.dataLength;
    }

    /**
     * 获取包索引
     *
     * @return 包索引
     */
    public byte getSubIndex() {
        return this.subIndex;
    }

    /**
     * 获取载荷大小
     *
     * @return 载荷大小
     */
    public short getPayloadSize() {
        return this.payloadSize;
    }

    // 解析头部信息
    public void parseHeader() {
        // rewind sets the position back to 0 so each datagram received into the same array is
        // decoded from its first byte; without it a second call would read past the previous
        // header.
        reader.rewind();
        // Offsets: frameIndex 0, fragmentIndex 2, slotIndex 4, controlIndex 6, subIndex 7,
        // rtpSequenceNumber 8 to 15, dataLength 16, sliceLength 18, packetCount 20, payloadSize
        // 22; an array shorter than 24 bytes makes these reads throw BufferUnderflowException.
        this.frameIndex = reader.getShort();
        this.fragmentIndex = reader.getShort();
        this.slotIndex = reader.getShort();
        this.controlIndex = reader.get();
        this.subIndex = reader.get();
        this.rtpSequenceNumber = reader.getLong();

        this.dataLength = reader.getShort();
        this.sliceLength = reader.getShort();
        this.packetCount = reader.getShort();
        this.payloadSize = reader.getShort();
    }


    public void setControlIndex(byte controlIndex) {
        this.controlIndex = controlIndex;
    }

    public void setSubIndex(byte subIndex) {
        this.subIndex = subIndex;
    }

    public void setPacketCount(short packetCount) {
        this.packetCount = packetCount;
    }

    public void setSlotIndex(short slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setFragmentIndex(short fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public void setDataLength(short dataLength) {
        this.dataLength = dataLength;
    }

    public void setPayloadSize(short payloadSize) {
        this.payloadSize = payloadSize;
    }

    public void setSliceLength(short sliceLength) {
        this.sliceLength = sliceLength;
    }

    /**
     * The int widens to long, so a negative argument stays negative in the 64-bit field.
     */
    public void setRtpSequenceNumber(int rtpSequenceNumber) {
        this.rtpSequenceNumber = rtpSequenceNumber;
    }
}
