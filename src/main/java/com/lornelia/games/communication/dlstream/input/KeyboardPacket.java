/*
 * Tracks up to six held keys and writes them as an input packet of type 0x01. The payload is a
 * lock status byte, the held-key count, six key slots in press order padded with zeros, and a
 * reserve byte. setKeyCode updates the held list on each key event, and toWirePayload takes a
 * snapshot of it when the packet is serialized.
 */
package com.lornelia.games.communication.dlstream.input;

import com.lornelia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class KeyboardPacket extends InputPacket {
    public static final byte KEY_UP = 4;
    public static final byte KEY_DOWN = 3;

    public static final byte MODIFIER_SHIFT = 1;
    public static final byte MODIFIER_CTRL = 2;
    public static final byte MODIFIER_ALT = 4;

    private Queue<Byte> mKeyList = new LinkedList<>();
    private byte mLockStatus;
    private byte[] mArrayKey = new byte[6];
    private byte mReserve;


    public KeyboardPacket() {
        super((byte) 0x01);
    }

    @Override
    public short getPacketLength() {
        // One more than the nine bytes toWirePayload writes.
        return (short) 10;
    }


    public void setKeyCode(short key, byte upDown, byte flags) {
        // The key code is cut to its low byte, so codes 256 apart count as the same key; for
        // example 0x104 becomes 0x04.
        byte hilinux = (byte) key;
        boolean isContains = mKeyList.contains(hilinux);
        if (upDown == KEY_DOWN) {
            // A seventh distinct key is dropped and a repeat is ignored, so the list never exceeds
            // the six wire slots.
            if (!isContains && mKeyList.size() < 6) {
                mKeyList.add(hilinux);
            }
        } else if (upDown == KEY_UP) {
            mKeyList.remove(hilinux);
        }
    }


    @Override
    void toWirePayload(ByteBuffer buff) {
        buff.put(mLockStatus);
        byte length = (byte) mKeyList.size();
        buff.put(length);
        Iterator<Byte> iterator = mKeyList.iterator();

        int i = 0;
        // Cleared first so that slots from an earlier call with more keys don't carry over into
        // this one.
        for (int k = 0; k < 6; k++) {
            mArrayKey[k] = 0;
        }
        while (iterator.hasNext()) {
            byte key = iterator.next();
            mArrayKey[i++] = key;
            GSLog.info("-i-> " + i);
        }
        buff.put(mArrayKey);
        buff.put(mReserve);
    }


}
