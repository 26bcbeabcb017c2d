package com.lornelia.base.packet.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts packets back in sequence order (the sequence number is PacketWindow.getStart()). An
 * in-order packet is handled at once; a later one waits in the queue until the gap is filled, or
 * until the queue is full or its oldest packet has waited maxQueueDelayMs, when the missing
 * packets are given up and the queue is handed out from its lowest number (poll). Packets older
 * than the next expected one are rejected.
 */
public class PacketReorderer {

    private final int maxSize;
    private final long maxQueueDelayMs;
    private final List<Entry> queue = new ArrayList<>();
    private boolean started;
    private int nextSequence;

    private static final class Entry {
        final PacketWindow packet;
        final int sequence;
        final long queuedAt;

        Entry(PacketWindow packet, long queuedAt) {
            this.packet = packet;
            this.sequence = packet.getStart();
            this.queuedAt = queuedAt;
        }
    }

    public PacketReorderer(int maxSize, long maxQueueDelayMs) {
        this.maxSize = maxSize;
        this.maxQueueDelayMs = maxQueueDelayMs;
    }

    public QueueStatus offer(PacketWindow packet) {
        int sequence = packet.getStart();
        if (!started) {
            started = true;
            nextSequence = sequence;
        }
        if (sequence == nextSequence) {
            if (queue.isEmpty()) {
                nextSequence++;
                return QueueStatus.HANDLE_IMMEDIATELY;
            }
            // packets wait behind it: it is handed out first by poll, then those that follow
            queue.add(new Entry(packet, System.currentTimeMillis()));
            return QueueStatus.QUEUED_PACKETS_READY;
        }
        if (SequenceUtil.isBefore(sequence, nextSequence, false)) {
            return QueueStatus.REJECTED;
        }
        for (Entry entry : queue) {
            if (entry.sequence == sequence) {
                return QueueStatus.REJECTED;
            }
        }
        long now = System.currentTimeMillis();
        queue.add(new Entry(packet, now));
        if (queue.size() >= maxSize || now - oldest().queuedAt >= maxQueueDelayMs) {
            // give the missing packets up: go on from the lowest queued number
            nextSequence = lowest().sequence;
            return QueueStatus.QUEUED_PACKETS_READY;
        }
        return QueueStatus.QUEUE_NOTHING_READY;
    }

    /** The queued packet that comes next in order, or null when it is not there. */
    public PacketWindow poll() {
        for (int i = 0; i < queue.size(); i++) {
            Entry entry = queue.get(i);
            if (entry.sequence == nextSequence) {
                queue.remove(i);
                nextSequence++;
                return entry.packet;
            }
        }
        return null;
    }


    private Entry oldest() {
        Entry oldest = queue.get(0);
        for (Entry entry : queue) {
            if (entry.queuedAt < oldest.queuedAt) {
                oldest = entry;
            }
        }
        return oldest;
    }

    private Entry lowest() {
        Entry lowest = queue.get(0);
        for (Entry entry : queue) {
            if (SequenceUtil.isBefore(entry.sequence, lowest.sequence, false)) {
                lowest = entry;
            }
        }
        return lowest;
    }
}
