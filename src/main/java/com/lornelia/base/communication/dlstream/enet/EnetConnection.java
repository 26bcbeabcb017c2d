package com.lornelia.base.communication.dlstream.enet;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import app.connection.ConnectionException;

/**
 * The packet channel to a machine's control / delay-test UDP port (repair, restart, delay tests).
 * The ENet library under it is native and not in the repository, so each packet travels as one UDP
 * datagram. connect fails with 101 when no socket can be made and 102 when the address can't be
 * reached; readPacket fails with 105 when nothing arrives within the timeout.
 */
public class EnetConnection implements Closeable {

    private final DatagramSocket socket;

    private EnetConnection(DatagramSocket socket) {
        this.socket = socket;
    }

    public static EnetConnection connect(String host, int port, int timeoutMs) throws IOException {
        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            throw new ConnectionException(ConnectionException.ERROR_CODE_101);
        }
        try {
            socket.setSoTimeout(timeoutMs);
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw new ConnectionException("", ConnectionException.ERROR_CODE_102, "port: " + port + " \nIp: " + host);
        }
        return new EnetConnection(socket);
    }

    /** Datagrams need no flushing before a send; kept for the callers' send sequence. */
    public void prepareSend() throws IOException {
        if (socket.isClosed()) {
            throw new ConnectionException(ConnectionException.ERROR_CODE_103);
        }
    }

    public void pumpSocket() throws IOException {
        prepareSend();
    }

    /** Sends the buffer from 0 to its limit. */
    public void writePacket(ByteBuffer buffer) throws IOException {
        byte[] data = new byte[buffer.limit()];
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        copy.get(data);
        socket.send(new DatagramPacket(data, data.length));
    }

    /** The next packet, at most maxSize bytes, in a buffer of maxSize bytes (position 0, limit = length). */
    public ByteBuffer readPacket(int maxSize, int timeoutMs) throws IOException {
        byte[] data = new byte[maxSize];
        DatagramPacket packet = new DatagramPacket(data, maxSize);
        socket.setSoTimeout(timeoutMs);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            throw new ConnectionException(ConnectionException.ERROR_CODE_105);
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.limit(packet.getLength());
        return buffer;
    }

    @Override
    public void close() {
        socket.close();
    }
}
