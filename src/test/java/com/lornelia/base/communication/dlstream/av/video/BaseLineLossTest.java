package com.lornelia.base.communication.dlstream.av.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The line-loss probe: a ping to the host's UDP port, 100 packets back in order, 0 % loss. */
@RunWith(RobolectricTestRunner.class)
public class BaseLineLossTest {

    @Test
    public void packetsThatAllArriveInOrderGiveNoLoss() throws Exception {
        DatagramSocket server = new DatagramSocket(58010, InetAddress.getByName("127.0.0.1"));
        // The replies go out on their own thread because receive blocks until the probe's ping
        // arrives.
        Thread sender = new Thread(() -> {
            try {
                DatagramPacket ping = new DatagramPacket(new byte[64], 64);
                server.receive(ping);
                // Replies go to the address and port the ping came from, so the probe's local port
                // never has to be known.
                SocketAddress client = ping.getSocketAddress();
                for (int seq = 0; seq < 100; seq++) {
                    ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
                    // Each reply is little-endian and carries the sequence number twice: as a
                    // short at the start and as a long at offset 8. Only packet 0 sets the first
                    // flag byte to 1. For seq 5 the buffer begins 05 00 00 00 00 00 00 00 05.
                    b.putShort((short) seq).putShort((short) 0).putShort((short) 0);
                    b.put((byte) (seq == 0 ? 1 : 0)).put((byte) 0);
                    b.putLong(seq);
                    b.putShort((short) 40).putShort((short) 40).putShort((short) 1).putShort((short) 40);
                    server.send(new DatagramPacket(b.array(), 64, client));
                }
            } catch (Exception e) {
                // the test fails on the missing result
            }
        });
        sender.start();

        CountDownLatch done = new CountDownLatch(1);
        // The AtomicReferences carry the results from the listener's thread to the test thread.
        AtomicReference<Float> loss = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        VideoStreamTest probe = new VideoStreamTest("127.0.0.1", new VideoStreamTest.OnVideoStreamTestListener() {
            @Override
            public void onTestSuccess(float lossRate) {
                loss.set(lossRate);
                done.countDown();
            }

            @Override
            public void onTestFailed(String msg) {
                failure.set(msg);
                done.countDown();
            }
        });
        try {
            probe.startVideoStreamTest();
            // The await result is not checked. If neither callback comes within 15 s, loss stays
            // null and unboxing it in assertEquals fails the test.
            done.await(15, TimeUnit.SECONDS);
        } finally {
            // Closing in finally frees the fixed port. If no ping ever came, it also makes the
            // blocked receive throw, so the sender thread ends.
            server.close();
        }
        assertNull(failure.get());
        assertEquals(0.0f, loss.get(), 0.001f);
    }
}
