/*
 * Sends one typed data record to a statistics server on port 5805 and closes the connection
 * afterwards. startSending() runs a StatisticsConnectTask on a new thread that connects, sets a
 * read timeout, builds a little-endian frame and writes it once. Connect and write failures close
 * the socket and call startSending() again, until either failure counter reaches three.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.gamestream.core.utils.GSLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StatisticsClient {
    private String host;
    private Thread sendThread;
    private Socket socket;

    /**
     * Consecutive failure counts; a successful connect or write resets its own counter.
     */
    private int connectFailCount = 0;
    private int sendFailCount = 0;
    private ByteBuffer sendBuffer;
    private ByteBuffer accountBytes;
    private int accountLength;
    private byte type;

    public StatisticsClient(String host, String data, byte type){
        this.host = host;
        // The length field counts the type byte plus the data's encoded bytes plus one. For "ab" it
        // is 4, in a 10-byte frame ending in one zero byte.
        byte[] encodedData = data.getBytes();
        // Shared with the frame builder, which allocates accountLength + 7 bytes and writes
        // accountLength + 1 as the length field.
        accountLength = encodedData.length + 1;
        this.accountBytes = ByteBuffer.wrap(encodedData).order(ByteOrder.LITTLE_ENDIAN);
        this.type = type;
    }


    private void stopThread(){
        closeSocket();
        if (sendThread!=null){
            sendThread.interrupt();
            sendThread = null;
        }
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                GSLog.info("BY000"+"SendStatisticsToServer" + " socket close IOException = " + e.getMessage());
            }
        }
    }

    public void startSending(){
        // After three consecutive failures of either kind, the call does nothing and reports
        // nothing.
        if (connectFailCount < 3 && sendFailCount < 3) {
            sendThread= new Thread(new StatisticsConnectTask());
            sendThread.start();
        }

    }

    private class StatisticsConnectTask implements Runnable {
        private OutputStream outputStream = null;
        private DataOutputStream dataStream = null;
        private Socket ownSocket = null;
        @Override
        public void run() {
            try {
                // ownSocket remembers this task's socket, because a retry may replace the shared
                // field.
                socket = ownSocket = new Socket(host, 5805);
            } catch (IOException e) {
                connectFailCount++;
                stopThread();
                startSending();
                GSLog.info("BY000"+"SendStatisticsToServer" + " connect error.");
                return;
            }
            connectFailCount = 0;
            try {
                // Reads on this socket time out after 5000 ms.
                socket.setSoTimeout(5000);
            } catch (SocketException e) {
                // This path retries without changing either failure counter.
                stopThread();
                startSending();
                GSLog.info("BY000"+"SendStatisticsToServer" + " time out");
                return;
            }
            try {
                if (sendBuffer!=null){
                    sendBuffer.clear();
                }
                sendBuffer = ByteBuffer
                        .allocate(accountLength + 7)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(accountLength + 1);
                sendBuffer.putShort((short) 2560);
                sendBuffer.put(type);
                // duplicate() keeps accountBytes at position 0, so every retry writes the full
                // data.
                sendBuffer.put(accountBytes.duplicate());
            } catch (BufferOverflowException e) {
                if (sendBuffer!=null){
                    sendBuffer.clear();
                }
                sendBuffer = ByteBuffer
                        .allocate((accountLength + 7)*2)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(accountLength + 1);
                sendBuffer.putShort((short) 2560);
                sendBuffer.put(type);
                sendBuffer.put(accountBytes);
            }
            try {
                outputStream = socket.getOutputStream();
                // Writes the whole backing array, including its trailing zero byte.
                outputStream.write(sendBuffer.array());
                outputStream.flush();
                sendFailCount = 0;
                GSLog.info("BY000"+"SendStatisticsToServer" + " send success ");

            } catch (IOException e) {
                sendFailCount++;
                stopThread();
                startSending();
                GSLog.info("BY000"+"SendStatisticsToServer" + " Exception = " + e.getMessage());
            }finally {
                try {
                    if (dataStream != null) {
                        dataStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // Closes the shared socket only if it is still the one this task opened, so a
                    // socket opened by a retry stays open.
                    if (socket == ownSocket) {
                        closeSocket();
                    }
                } catch (IOException e) {
                    GSLog.info("BY000"+"SendStatisticsToServer" + " IOException = " + e.getMessage());
                }
            }
        }
    }

}
