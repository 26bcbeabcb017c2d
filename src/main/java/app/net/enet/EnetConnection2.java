/*
 * Holds two long handles, client and peer, where zero means absent, and offers a factory that
 * reports failure through ConnectionException codes. The factory checks the client handle first
 * and throws code 101 if it is missing. It then checks the peer handle; if that is missing, it
 * closes the connection and throws code 102 with the port and address. close resets both handles
 * to zero, readPacket allocates a buffer sized by its first argument, and print walks a byte range
 * in rows of eight.
 */
package app.net.enet;

import app.connection.ConnectionException;

import com.lornelia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class EnetConnection2 implements Closeable {

    private long peerHandle;
    private long clientHandle;

    public void pumpSocket() throws IOException {

    }

    /**
     * Each handle is zeroed only if it is set, so a second close call changes nothing.
     */
    @Override
    public void close() {
        if (this.peerHandle != 0) {
            this.peerHandle = 0;
        }
        if (this.clientHandle != 0) {
            this.clientHandle = 0;
        }
    }

    /**
     * Returns the instance only when both handles are nonzero; a zero client handle gives code 101
     * before the peer handle is checked.
     */
    public static EnetConnection2 connection(String ipAddress, int port, int poolSize) throws IOException {
        EnetConnection2 connection = new EnetConnection2();
        if (connection.clientHandle == 0) {
            GSLog.info("EnetConnection createClient err");
            throw new ConnectionException(101);
        } else if (connection.peerHandle != 0) {
            return connection;
        } else {
            GSLog.info("EnetConnection connectToPeer err");
            // Any failure from close is ignored, so the 102 error below is the one that gets
            // thrown.
            try {
                connection.close();
            } catch (Exception e) {

            }
            // Detail text for code 102: for example, port 5000 gives "port: 5000 \nIp: " followed
            // by the address.
            StringBuilder sb = new StringBuilder();
            sb.append("port: ");
            sb.append(port);
            sb.append(" \nIp: ");
            sb.append(ipAddress);
            throw new ConnectionException("", 102, sb.toString());
        }
    }

    /**
     * Steps index from 0 up to startIndex + size, eight bytes per step while a full row fits and
     * one byte per step after that. With startIndex 0 and size 10, the steps start at 0, then at 8
     * and 9. data must hold at least startIndex + size bytes.
     */
    public void print(String tag, byte[] data, int startIndex, int size) {
        int index = 0;
        while (true) {
            int endIndex = size + startIndex;
            if (index < endIndex) {
                int space = 8;
                if (index + space <= endIndex) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("EnetConnection  ");
                    sb.append(tag);
                    String.format("%x: %02x %02x %02x %02x %02x %02x %02x %02x\n", new Object[]{Integer.valueOf(index), Byte.valueOf(data[index]), Byte.valueOf(data[index + 1]), Byte.valueOf(data[index + 2]), Byte.valueOf(data[index + 3]), Byte.valueOf(data[index + 4]), Byte.valueOf(data[index + 5]), Byte.valueOf(data[index + 6]), Byte.valueOf(data[index + 7])});
                } else {
                    space = 1;
                    StringBuilder sb = new StringBuilder();
                    sb.append("EnetConnection  ");
                    sb.append(tag);
                    String.format("%x: %02x\n", new Object[]{Integer.valueOf(index), Byte.valueOf(data[index])});
                }
                index += space;
            } else {
                System.out.println();
                return;
            }
        }
    }

    /**
     * Returns null when channelId is 0; otherwise returns a new zero-filled heap buffer whose
     * capacity and limit equal channelId. flag is not read.
     */
    public ByteBuffer readPacket(int channelId, int flag) throws IOException {
        ByteBuffer byteBuffer = null;
        if (channelId != 0) {
            byteBuffer = ByteBuffer.allocate(channelId);
            byteBuffer.array();
            byteBuffer.limit();
        }
        return byteBuffer;
    }

    public String readPacketToString(int channelId, int flag) throws IOException {
        String result = "";
        if (channelId != 0) {
            ByteBuffer allocate = ByteBuffer.allocate(channelId);
            allocate.array();
            allocate.limit();

        }
        return result;
    }

    public void writePacket(ByteBuffer byteBuffer) throws IOException {
        AppInfo.isDevelopMode();
    }

    public void writePacketUnReliable(ByteBuffer byteBuffer) throws IOException {
        AppInfo.isDevelopMode();
    }
}
