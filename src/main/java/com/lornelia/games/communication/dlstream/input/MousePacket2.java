/*
 * Carries one mouse event as an input packet of type 0x06. The constructor fixes every field, and
 * only the relative X and Y have setters. toWirePayload writes the action, the button, the two
 * deltas, the two relative coordinates, the wheel and the reserve byte, in that order.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * Mouse Packet
 */
public class MousePacket2 extends InputPacket {
    private static final byte MOUSE_PACKET_TYPE = 0x06;

    //输入动作描述(MOUSE_ACTION),1(Byte)
    private byte keyAction;

    //鼠标事件(MOUSE_BUTTONS),1(Byte)
    private byte button;

    //预留字段
    private byte reserve;

    private short deltaX;

    private short deltaY;

    //相对X坐标
    private short relativeX;

    //相对Y坐标
    private short relativeY;

    //Wheel
    private byte wheel;


    public MousePacket2(byte keyAction, byte button, short deltaX, short deltaY, short relativeX, short relativeY, byte wheel, byte reserve) {
        super(MOUSE_PACKET_TYPE);
        this.keyAction = keyAction;
        this.button = button;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.wheel = wheel;
        this.reserve = reserve;
    }


    @Override
    public short getPacketLength() {
        // One more than the twelve bytes toWirePayload writes.
        return (short) 13;
    }

    public short getRelativeX() {
        return relativeX;
    }

    public void setRelativeX(short relativeX) {
        this.relativeX = relativeX;
    }

    public short getRelativeY() {
        return relativeY;
    }

    public void setRelativeY(short relativeY) {
        this.relativeY = relativeY;
    }

    @Override
    void toWirePayload(ByteBuffer buff) {
        buff.put(keyAction);
        buff.put(button);
        // The shorts use the buffer's byte order; the reserve field is declared before the
        // coordinates but written last.
        buff.putShort(deltaX);
        buff.putShort(deltaY);
        buff.putShort(relativeX);
        buff.putShort(relativeY);
        buff.put(wheel);
        buff.put(reserve);
    }
}
