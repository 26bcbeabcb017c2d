/*
 * Measures packet loss to a host over UDP: a ping thread keeps sending 17-byte requests to port
 * 58010, while a receive thread counts the datagrams coming back and keeps a running loss
 * percentage. startVideoStreamTest opens the socket, stamps recvTimestamp, then starts the receive
 * thread before the ping thread; both use the one socket and the volatile recvTimestamp,
 * hasRecvData and lossRate. The ping thread decides the outcome: success with the rounded loss
 * once data has flowed and then stopped for 1 s, failure if no controlIndex 1 packet comes within
 * 5 s. abort stops both threads.
 */
package com.lornelia.base.communication.dlstream.av.video;

import android.text.TextUtils;

import com.lornelia.base.packet.queue.PacketReorderer;
import com.lornelia.base.packet.queue.QueueStatus;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

/**
 * 线路丢包测试
 */

public class VideoStreamTest {

    private static final String TAG = "VideoStreamTest";

    private static final int TARGET_PORT = 58010;
    /**
     * Written by the receive thread on every datagram and read by the ping thread for both
     * timeouts.
     */
    private volatile long recvTimestamp;
    /**
     * Limit while hasRecvData is false: 5 s since the last datagram, or since the start, ends the
     * test as a failure.
     */
    private static final int RECV_TIMEOUT = 5 * 1000;
    /**
     * Limit once hasRecvData is true: 1 s without any datagram ends the test as a success.
     */
    private static final int RECV_COMPLETE_TIMEOUT = 1 * 1000;
    /**
     * Requested socket receive buffer of 256 KiB; the system may adjust the size it actually
     * grants.
     */
    private static final int RTP_RECV_BUFFER = 256 * 1024;

    // 最大限度能够延迟的RTP数据包 延迟超过这个值dequeue将返回
    private static final int MAX_RTP_QUEUE_DELAY_MS = 10;

    // Size of the receive packet ring
    private static final int VIDEO_RING_SIZE = 16 * 24;

    /**
     * Both worker threads, kept so abort can interrupt and join them.
     */
    private LinkedList<Thread> threads = new LinkedList<>();
    /**
     * Set by the first abort call; later calls return early, and the receive thread checks it to
     * skip the failure callback when abort closed the socket.
     */
    private volatile boolean aborting = false;

    /**
     * Set by the receive thread on a controlIndex 1 packet; it switches the ping thread to the
     * second ping packet and to the 1 s completion timeout.
     */
    private volatile boolean hasRecvData = false;
    private int framePerCount = 0;
    private DatagramSocket rtp;
    private int totalCount = 0;
    /**
     * Packets the reorderer has released so far; written only by the receive thread.
     */
    private int currentTotalCount = 0;
    /**
     * Percentage of totalCount not yet released, 100 * (totalCount - currentTotalCount) /
     * totalCount, computed in float.
     */
    private volatile float lossRate;

    private String mTargetHost;
    private OnVideoStreamTestListener mListener;

    /**
     * The listener may be null, since every callback site checks it; a null or empty host throws
     * IllegalArgumentException.
     */
    public VideoStreamTest(String targetHost, OnVideoStreamTestListener listener) {
        mTargetHost = targetHost;
        mListener = listener;
        if (TextUtils.isEmpty(targetHost)) {
            throw new IllegalArgumentException("targetHost is empty!");
        }
    }

    private void startReceiveThread() {
        Thread receiveThread = new Thread() {
            @Override
            public void run() {
                GSLog.info("VideoStreamTest startReceiveThread -0-");
                recvTimestamp = System.currentTimeMillis();
                RtpPacket[] ring = new RtpPacket[VIDEO_RING_SIZE];
                PacketReorderer reorderer =
                        new PacketReorderer(16, MAX_RTP_QUEUE_DELAY_MS);

                for (int i = 0; i < VIDEO_RING_SIZE; i++) {
                    // Each slot owns a 1325-byte array; receive cuts a longer datagram to that
                    // size, and the header needs only the first 24 bytes.
                    ring[i] = new RtpPacket(new byte[1325]);
                }

                // One DatagramPacket is reused; setData before each receive points it at the
                // current slot and resets its length, which receive otherwise leaves at the
                // previous datagram's size.
                DatagramPacket udpPacket = new DatagramPacket(
                        new byte[1], 1);
                int ringIndex = 0;
                while (!isInterrupted()) {
                    try {
                        byte[] data = ring[ringIndex].getBytes();
                        udpPacket.setData(data, 0, data.length);
                        // Blocks until a datagram arrives; an interrupt does not wake a blocking
                        // DatagramSocket receive, so abort closes the socket to make this throw.
                        rtp.receive(udpPacket);
                        recvTimestamp = System.currentTimeMillis();

                        ring[ringIndex].parseHeader();
                        // 第一帧的packetCount 乘以100代表100帧数据
                        if (ring[ringIndex].getControlIndex() == (byte) 1) {
                            hasRecvData = true;
                            framePerCount = ring[ringIndex].getPacketCount();
                            GSLog.info("VideoStreamTest -packetCount-> " + framePerCount);
                            // For example packetCount 12 gives 1200; a later controlIndex 1 packet
                            // overwrites this while currentTotalCount keeps counting.
                            totalCount = framePerCount * 100;
                            GSLog.info("VideoStreamTest -totalCount-> " + totalCount);
                        }

                        QueueStatus result =
                                reorderer.offer(ring[ringIndex]);
                        // HANDLE_IMMEDIATELY counts just this packet; QUEUED_PACKETS_READY drains
                        // every packet poll returns, counting each and calling getLimit to lower
                        // its refCount. With 1200 expected and 1140 counted, lossRate is 100 * 60
                        // / 1200 = 5.0; counting more than 1200 makes it negative.
                        if (result == QueueStatus.HANDLE_IMMEDIATELY) {
                            GSLog.info("getControlIndex = " + ring[ringIndex].getControlIndex());
                            GSLog.info("getFrameIndex = " + ring[ringIndex].getFrameIndex());
                            GSLog.info("getRtpSequenceNumber = " + ring[ringIndex].getStart());
                            lossRate = 100.0F * (totalCount - (++currentTotalCount)) / totalCount;
                            GSLog.info("VideoStreamTest -lossRate-> " + lossRate);
                        } else if (result == QueueStatus.QUEUED_PACKETS_READY) {
                            RtpPacket bufferToDecode;
                            while ((bufferToDecode = (RtpPacket) reorderer.poll()) != null) {
                                GSLog.info("getControlIndex = " + bufferToDecode.getControlIndex());
                                GSLog.info("getFrameIndex = " + bufferToDecode.getFrameIndex());
                                bufferToDecode.getLimit();
                                lossRate = 100.0F * (totalCount - (++currentTotalCount)) / totalCount;
                            }
                        }
                        // Searches forward for the next slot; each probe calls getSize, which also
                        // raises the probed slot's refCount by one, and a slot is chosen only when
                        // that call returns 0.
                        int lastRingIndex = ringIndex;
                        // Move to the next index
                        while (true) {
                            ringIndex = (ringIndex + 1) % VIDEO_RING_SIZE;
                            // 如果没有找到未使用的RTP数据包缓冲区，
                            // 复盘并重新开始使用头部的缓冲区
                            if (ringIndex == lastRingIndex) {
                                GSLog.info("VideoStreamTest Packet ring wrapped around!");
                                // All 384 slots get fresh packets and ringIndex stays at
                                // lastRingIndex, so the next receive reuses that position with a
                                // new buffer.
                                for (int i = 0; i < VIDEO_RING_SIZE; i++) {
                                    ring[i] = new RtpPacket(new byte[1325]);
                                }
                                break;
                            }
                            // 尝试找一个未使用的 RtpPacket
                            if (ring[ringIndex].getSize() == 0) {
                                break;
                            }
                        }

                    } catch (IOException e) {
                        // A socket closed by abort also lands here; the aborting check keeps that
                        // case from being reported as a failure.
                        GSLog.info("VideoStreamTest--rtp.recv-->1 " + e.getMessage());
                        if (mListener != null && !aborting) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        // abort skips joining the current thread, so calling it from here cannot
                        // wait on itself.
                        abort();
                        break;
                    }

                }
            }
        };
        threads.add(receiveThread);
        receiveThread.setName("VideoTest - Receive");
        // 优先级设高
        receiveThread.setPriority(Thread.NORM_PRIORITY + 4);
        receiveThread.start();
    }

    private void startUdpPingThread() {
        Thread udpPingThread = new Thread() {
            @Override
            public void run() {
                // InetSocketAddress resolves the host name here, on the ping thread.
                InetSocketAddress addr = new InetSocketAddress(mTargetHost, TARGET_PORT);

                PingPacket reqPingPacket = new PingPacket();

                // Request packet with type 1, subType 10 and flag 1; it is sent on every cycle
                // until hasRecvData becomes true.
                reqPingPacket.setType((byte) 1);
                reqPingPacket.setSubType((byte) 10);
                reqPingPacket.setFlag((byte) 1);

                // Layout: magic at 0-1, length 2-3, sequence 4-5, type 6, subType 7, timestamp
                // 8-15, flag 16; the buffer is never flipped, so limit() is still the capacity 17
                // and the whole array is sent.
                ByteBuffer reqByteBuf = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
                reqByteBuf.putShort(reqPingPacket.getMagic());
                reqByteBuf.putShort(reqPingPacket.getLength());
                reqByteBuf.putShort(reqPingPacket.getSequence());
                reqByteBuf.put(reqPingPacket.getType());
                reqByteBuf.put(reqPingPacket.getSubType());
                reqByteBuf.putLong(reqPingPacket.getTimestamp());
                reqByteBuf.put(reqPingPacket.getFlag());
                DatagramPacket reqPingData = new DatagramPacket(reqByteBuf.array(), reqByteBuf.limit());

                try {
                    // Any exception here reports failure and returns before the send loop starts.
                    reqPingData.setSocketAddress(addr);
                } catch (Exception e) {
                    if (mListener != null) {
                        mListener.onTestFailed(e.getMessage());
                    }
                    return;
                }

                PingPacket pingPacket = new PingPacket();
                // Differs from the request only in type 0, and replaces it once data is flowing.
                pingPacket.setType((byte) 0);
                pingPacket.setSubType((byte) 10);
                pingPacket.setFlag((byte) 1);

                ByteBuffer pingByteBuf = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
                pingByteBuf.putShort(pingPacket.getMagic());
                pingByteBuf.putShort(pingPacket.getLength());
                pingByteBuf.putShort(pingPacket.getSequence());
                pingByteBuf.put(pingPacket.getType());
                pingByteBuf.put(pingPacket.getSubType());
                pingByteBuf.putLong(pingPacket.getTimestamp());
                pingByteBuf.put(pingPacket.getFlag());
                DatagramPacket pingData = new DatagramPacket(pingByteBuf.array(), pingByteBuf.limit());
                try {
                    pingData.setSocketAddress(addr);
                } catch (Exception e) {
                    if (mListener != null) {
                        mListener.onTestFailed(e.getMessage());
                    }
                    return;
                }
                // Each pass checks the timeouts, then sends, then sleeps 300 ms, so a timeout is
                // noticed up to about 300 ms late.
                while (!isInterrupted()) {
                    // 超时统计
                    if (hasRecvData) {
                        if (System.currentTimeMillis() - recvTimestamp > RECV_COMPLETE_TIMEOUT) {
                            if (mListener != null) {
                                // Math.abs turns a negative rate from surplus packets positive,
                                // and setScale(2, ROUND_HALF_UP) rounds it, e.g. 3.14159 becomes
                                // 3.14 and -5.0 is reported as 5.0.
                                lossRate = Math.abs(lossRate);
                                BigDecimal bd = new BigDecimal(lossRate);
                                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                                float finalLossRate = bd.floatValue();
                                mListener.onTestSuccess(finalLossRate);
                            }
                            // Called from this thread, abort interrupts the receive thread, closes
                            // the socket and joins the receive thread while skipping this one.
                            abort();
                            break;
                        }
                    } else {
                        if (System.currentTimeMillis() - recvTimestamp > RECV_TIMEOUT) {
                            if (mListener != null) {
                                mListener.onTestFailed("Time out");
                            }
                            abort();
                            break;
                        }
                    }
                    try {
                        // 发送
                        if (hasRecvData) {
                            rtp.send(pingData);
                            GSLog.info("VideoStreamTest--rtp.send--> pingPacket");
                        } else {
                            rtp.send(reqPingData);
                            GSLog.info("VideoStreamTest--rtp.send--> reqPingPacket");
                        }
                    } catch (IOException e) {
                        GSLog.info("VideoStreamTest--rtp.send-->0 " + e.getMessage());
                        if (mListener != null) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }
                    // 等待服务器响应
                    try {
                        // An interrupt during this sleep reports failure through the listener and
                        // calls abort.
                        Thread.sleep(100 * 3);
                    } catch (InterruptedException e) {
                        GSLog.info("VideoStreamTest--rtp.send-->1 " + e.getMessage());
                        if (mListener != null) {
                            mListener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }
                }
            }
        };
        threads.add(udpPingThread);
        udpPingThread.setName("VideoTest - Ping ");
        udpPingThread.setPriority(Thread.MIN_PRIORITY);
        udpPingThread.start();
    }

    /**
     * 取消和结束检测操作
     */
    public void abort() {
        // 停止线程
        synchronized (this) {
            // The check and the set run under the lock, so only the first caller goes on and later
            // or concurrent callers return at once.
            if (aborting) {
                return;
            }

            aborting = true;
        }

        // Interrupting ends both isInterrupted loops and wakes the ping thread from its sleep.
        for (Thread t : threads) {
            t.interrupt();
        }
        // Closing the socket is what unblocks a receive in progress; rtp is still null if no
        // socket was created.
        if (rtp != null) {
            rtp.close();
        }
        for (Thread t : threads) {
            // A thread cannot join itself, so the calling thread is skipped; any exception from
            // join is ignored.
            if (t == Thread.currentThread()) {
                continue;
            }
            try {
                t.join();
            } catch (Exception e) {

            }
        }
        threads.clear();
    }

    /**
     * new DatagramSocket() binds to an ephemeral local port on the wildcard address, and replies
     * come back to that port.
     */
    public void setupRtpSession() throws SocketException {
        rtp = new DatagramSocket();
        rtp.setReceiveBufferSize(RTP_RECV_BUFFER);
    }

    public void startVideoStreamTest() {
        // Both threads use rtp, so the socket must exist before either starts; on failure no
        // thread is started.
        try {
            setupRtpSession();
        } catch (SocketException e) {
            if (mListener != null) {
                mListener.onTestFailed(e.getMessage());
            }
            return;
        }
        // Set before either thread starts: the ping thread may check the timeout first.
        recvTimestamp = System.currentTimeMillis();
        startReceiveThread();
        startUdpPingThread();
    }

    /**
     * Callbacks run on the test's own threads, not the main thread; onTestSuccess receives the
     * loss as a percentage rounded to two decimals.
     */
    public interface OnVideoStreamTestListener {
        // 测试失败
        void onTestFailed(String message);

        // 测试成功
        void onTestSuccess(float lostRate);
    }
}
