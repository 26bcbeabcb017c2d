/*
 * Collects key presses and releases from caller threads and sends a 9-byte keyboard report of type
 * 0x08 about every 30 ms. The report is sent from a background thread that the constructor starts
 * and that runs until stopThread. Presses go into an ordered down set and releases into an up set,
 * each with its own lock. Each cycle builds the report from down keys not yet released, then drops
 * released keys and empties the up set. Held keys are resent every cycle, and a key pressed and
 * released within one cycle is never sent.
 */
package com.lornelia.games.communication.dlstream.input;

import com.lornelia.games.communication.jni.DLStreamBridge;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class KeyboardPacket2 {
    private static final byte KEYBOARD_PACKET_TYPE = 0x08;
    public static final byte KEY_UP = 4;
    public static final byte KEY_DOWN = 3;

    /**
     * Insertion-ordered set of pressed keys; this order decides which keys get the six report
     * slots.
     */
    private volatile Set<Short> mKeyQueue = new LinkedHashSet<>();
    private final ReentrantLock mKeyQueuelock = new ReentrantLock();
    /**
     * Keys released since the last cycle; the sender thread empties it each cycle.
     */
    private volatile Set<Short> mKeyUpQueue = new LinkedHashSet<>();
    private final ReentrantLock mKeyUpQueuelock = new ReentrantLock();
    private Thread myThread;
    private volatile boolean running = true;


    public KeyboardPacket2() {
        startThread();
    }


    public void addKeyQueue(short key) {
        mKeyQueuelock.lock();
        try {
            // Adds while size is at most 14, so the set holds up to 15 keys; a duplicate leaves
            // the set unchanged.
            if (mKeyQueue.size() <= 14) {
                mKeyQueue.add(key);
            }
        } finally {
            mKeyQueuelock.unlock();
        }
    }

    public void addKeyUpQueue(short key) {
        mKeyUpQueuelock.lock();
        try {
            mKeyUpQueue.add(key);
        } finally {
            mKeyUpQueuelock.unlock();
        }
    }

    /**
     * Linear scan under the up-set lock, so a caller already holding the down-set lock takes the
     * locks in down-then-up order, the same order the sender thread uses.
     */
    public boolean checkKeyUp(short key) {
        mKeyUpQueuelock.lock();
        try {
            for (short k : mKeyUpQueue) {
                if (k == key) {
                    return true;
                }
            }
            return false;
        } finally {
            mKeyUpQueuelock.unlock();
        }
    }


    public void clearKeyCode() {
        mKeyQueuelock.lock();
        try {
            mKeyQueue.clear();
        } finally {
            mKeyQueuelock.unlock();
        }
    }

    public void clearKeyUpCode() {
        mKeyUpQueuelock.lock();
        try {
            mKeyUpQueue.clear();
        } finally {
            mKeyUpQueuelock.unlock();
        }
    }

    //移除抬起的按键
    public void removeKeyCode() {
        mKeyQueuelock.lock();
        try {
            // Removal must go through the iterator; removing through the set inside this loop
            // would throw ConcurrentModificationException.
            Iterator<Short> iterator = mKeyQueue.iterator();
            while (iterator.hasNext()) {
                short key = iterator.next();
                if (checkKeyUp(key)) {
                    iterator.remove();
                }
            }
        } finally {
            mKeyQueuelock.unlock();
        }
    }


    /**
     * Flags are not used, and an event type other than KEY_DOWN or KEY_UP is ignored.
     */
    public void setKeyCode(short key, byte upDown, byte flags) {
        if (upDown == KEY_DOWN) {
            addKeyQueue(key);
        } else if (upDown == KEY_UP) {
            addKeyUpQueue(key);
        }
    }


    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            System.out.println("Keyborad thread is running...");
            byte[] result = new byte[9];
            while (running) {
                Arrays.fill(result, (byte) 0x00);
                result[0] = KEYBOARD_PACKET_TYPE;//报文命令类型 0x08
                // Bytes 3 to 8 hold up to six ordinary keys; byte 1 holds modifier bits and byte 2
                // stays zero.
                short slot = 3;

                mKeyQueuelock.lock();
                try {
                    for (short key : mKeyQueue) {
                        if (checkKeyUp(key)) {
                            continue;
                        }
                        // The eight listed codes set one bit each in byte 1 instead of taking a
                        // slot; for example, keys 162 and 65 held give 08 01 00 41 00 00 00 00 00.
                        if (key == 160) {
                            result[1] |= 0x02;
                        } else if (key == 161) {
                            result[1] |= 0x20;
                        } else if (key == 162) {
                            result[1] |= 0x01;
                        } else if (key == 163) {
                            result[1] |= 0x10;
                        } else if (key == 164) {
                            result[1] |= 0x04;
                        } else if (key == 165) {
                            result[1] |= 0x40;
                        } else if (key == 91) {
                            result[1] |= 0x08;
                        } else if (key == 92) {
                            result[1] |= 0x80;
                        } else if (slot < result.length) {
                            // Only six key slots fit in the packet; extra keys are skipped
                            result[slot] = (byte) (key & 0xFF);
                            slot++;
                        }
                    }
                } finally {
                    mKeyQueuelock.unlock();
                }
                // Both locks are held here and taken again inside removeKeyCode and
                // clearKeyUpCode, which ReentrantLock allows; released keys are dropped only after
                // the report has been built.
                mKeyQueuelock.lock();
                mKeyUpQueuelock.lock();
                try {
                    removeKeyCode();
                    clearKeyUpCode();
                } finally {
                    mKeyUpQueuelock.unlock();
                    mKeyQueuelock.unlock();
                }
                DLStreamBridge.sendInputPacket(result, (short) 0x09);

                // An interrupt from stopThread ends the sleep early, and the loop then sees
                // running as false and exits.
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("Keyboard:stopThread--[exit]!!!");
        }
    }


    public void startThread() {
        Runnable myRunnable = new MyRunnable();
        myThread = new Thread(myRunnable);
        myThread.start();

    }

    public void stopThread() {
        running = false;
        myThread.interrupt();
    }


}
