/*
 * Keeps mouse state and serializes it as packet type 2. The payload is wheel delta, button mask,
 * absolute X and Y, relative X and Y deltas, and a reserved byte. Absolute position and buttons
 * persist between sends, while resetDeltas clears only the relative parts.
 */
package com.evvovia.games.communication.dlstream.packet;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

/**
 * 鼠标移动包 3
 */
public class MousePacket3 extends Packet {
    private byte wheelDelta;
    /**
     * Value 1 is the left button, 2 the right and 4 the middle. Each setter changes only its own
     * bit, so pressing left and then middle gives 5.
     */
    private byte buttonMask;
    private short mouseX;
    private short mouseY;
    private short deltaX;
    private short deltaY;
    private byte reserved;

    public MousePacket3() {
        super((byte) 2);
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(wheelDelta);
        buffer.put(buttonMask);
        buffer.putShort(mouseX);
        buffer.putShort(mouseY);
        buffer.putShort(deltaX);
        buffer.putShort(deltaY);
        buffer.put(reserved);
    }

    /**
     * 重置
     */
    public void resetDeltas() {
        // Wheel and deltas are zeroed but position and buttons stay, so calling this after a send
        // keeps the next packet from repeating the same movement.
        if (wheelDelta != 0) {
            wheelDelta = 0;
        }
        deltaX = 0;
        deltaY = 0;
    }

    public void setMouseX(short mouseX) {
        this.mouseX = mouseX;
    }

    public void setMouseY(short mouseY) {
        this.mouseY = mouseY;
    }

    public void setLeftButton(boolean pressed) {
        GSLog.info("setLeftMouseButton "+pressed);
        if (pressed) {
            buttonMask |= 1;
        } else {
            // ~1 clears bit 0 and keeps the other bits, and the compound assignment casts the
            // result back to byte.
            buttonMask &= ~1;
        }
    }
    public void setMiddleButton(boolean pressed) {
        GSLog.info("setMiddleMouseButton "+pressed);
        if (pressed) {
            buttonMask |= 4;
        } else {
            buttonMask &= ~4;
        }
    }

    public void setDeltaX(short deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(short deltaY) {
        this.deltaY = deltaY;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public void setRightButton(boolean pressed) {
        GSLog.info("setRightMouseButton "+pressed);
        if (pressed) {
            buttonMask |= 2;
        } else {
            buttonMask &= ~2;
        }
    }

    @Override
    public short getLength() {
        // The length is 1 type + wheel + buttons + 4 shorts of 2 bytes + reserved, which is 1 + 1
        // + 1 + 8 + 1 = 12.
        return 12;
    }

    public void setWheelDelta(byte wheelDelta) {
        this.wheelDelta = wheelDelta;
    }
}
