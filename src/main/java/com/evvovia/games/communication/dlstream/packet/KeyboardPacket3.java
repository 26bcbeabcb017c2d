/*
 * Tracks up to six held keys and serializes them as packet type 1. The payload is modifiers, the
 * count of held keys, six keycode slots and a reserved byte, in that order.
 */
package com.evvovia.games.communication.dlstream.packet;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 键盘按键包 3
 */
public class KeyboardPacket3 extends Packet {

    private byte modifiers;
    private byte[] keycodes = new byte[6];
    private byte reserved;

    /**
     * Holds distinct key bytes in press order, and its size never exceeds six, the number of
     * keycode slots.
     */
    private Queue<Byte> pressedKeys = new LinkedList<>();
    public KeyboardPacket3() {
        super((byte) 1);
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(modifiers);
        buffer.put((byte) pressedKeys.size());

        int count = 0;
        Iterator<Byte> iterator = pressedKeys.iterator();
        for (int i = 0; i < keycodes.length; i++) {
            // Clears the slots left by the previous serialize so released keys do not reappear.
            // Slots past the held count are sent as 0.
            keycodes[i] = 00;
        }
        while (iterator.hasNext()) {
            Byte next = iterator.next();
            keycodes[count++] = next;
            GSLog.info("-i-> "+count);
        }
        buffer.put(keycodes);
        buffer.put(this.reserved);
    }

    public void updateKey(short key, byte action, byte flags) {
        // Only the low byte of the key is kept, so 0x141 and 0x41 count as the same key.
        byte keyValue = (byte) key;

        // 3: key down, 4: key up
        if (action == 3) {
            // A duplicate press is ignored, and a seventh key is dropped while six are already
            // held.
            if (!pressedKeys.contains(keyValue) && pressedKeys.size() < 6) {
                pressedKeys.add(keyValue);
            }
        }
        if (action == 4) {
            // Releasing a key that is not held does nothing, because remove matches by Byte value.
            pressedKeys.remove(keyValue);
        }



    }

    @Override
    public short getLength() {
        // The length is 1 type + 1 modifiers + 1 count + 6 keycodes + 1 reserved = 10.
        return 10;
    }
}
