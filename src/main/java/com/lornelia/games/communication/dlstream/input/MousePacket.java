/*
 * Keeps mouse state for an input packet of type 0x02: the wheel, a button bitmask, absolute and
 * relative position, and a reserve byte. Setters change the state between sends and toWirePayload
 * writes it in wire order. reset clears the wheel and the relative motion, while the absolute
 * position and the buttons stay.
 */
package com.lornelia.games.communication.dlstream.input;

import com.lornelia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class MousePacket extends InputPacket {
    private byte mWheel;
    private byte mMouseButton;
    private byte mReserve;
    private short mAbsX;
    private short mAbsY;
    private short mRelX;
    private short mRelY;

    public MousePacket() {
        super((byte) 0x02);
    }

    @Override
    public short getPacketLength() {
        // One more than the eleven bytes toWirePayload writes.
        return (short) 12;
    }


    public void setWheel(byte wheel) {
        mWheel = wheel;
    }

    public void setLeftMouseButton(boolean pressed) {
        GSLog.info("setLeftMouseButton " + pressed);
        if (pressed) {
            // Left is bit 0x01, right 0x02 and middle 0x04, and each setter changes only its own
            // bit, so pressing left and then middle gives 0x05.
            mMouseButton |= 0x01;
        } else {
            mMouseButton &= ~0x01;
        }
    }

    public void setMiddleMouseButton(boolean pressed) {
        GSLog.info("setMiddleMouseButton " + pressed);
        if (pressed) {
            mMouseButton |= 0x04;
        } else {
            mMouseButton &= ~0x04;
        }
    }

    public void setRightMouseButton(boolean pressed) {
        GSLog.info("setLeftMouseButton " + pressed);
        if (pressed) {
            mMouseButton |= 0x02;
        } else {
            mMouseButton &= ~0x02;
        }
    }

    public void setReserve(byte reserve) {
        mReserve = reserve;
    }

    public void setAbsX(short absX) {
        mAbsX = absX;
    }

    public void setAbsY(short absY) {
        mAbsY = absY;
    }

    public void setRelX(short relX) {
        mRelX = relX;
    }

    public void setRelY(short relY) {
        mRelY = relY;
    }

    public void reset() {
        if (mWheel != 0) {
            mWheel = 0;
        }
        mRelX = 0;
        mRelY = 0;
    }


    @Override
    void toWirePayload(ByteBuffer buff) {
        buff.put(mWheel);
        buff.put(mMouseButton);
        buff.putShort(mAbsX);
        buff.putShort(mAbsY);
        buff.putShort(mRelX);
        buff.putShort(mRelY);
        buff.put(mReserve);
    }

}
