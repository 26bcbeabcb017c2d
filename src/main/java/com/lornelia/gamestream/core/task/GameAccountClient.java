/*
 * Sends an account string to a game server over a TCP socket, keeps the link alive with heartbeats
 * and forwards the server's replies to an Android Handler. connect() starts a ConnectTask thread,
 * which opens the socket, writes one length-prefixed little-endian frame holding the account, then
 * starts a ReadThread and a HeartbeatThread that share the socket's streams. ReadThread decodes
 * framed replies into FastStartReplay objects and posts them to the handler. Failed connects or
 * writes call connect() again until a counter reaches three. A lifecycle stop event, a heartbeat
 * failure or a final reply clears the shared isRunning flag and stops the threads.
 */
package com.lornelia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GameAccountClient {
    private String host;
    private int port;
    private Handler handler;

    /**
     * Consecutive failure counters, each reset to zero by the next success of its kind; connect()
     * gives up once either reaches three.
     */
    private int connectFailCount = 0;
    private int sendFailCount = 0;

    private Thread connectThread;
    private Thread readThread;
    private Thread heartbeatThread;
    private Socket socket;
    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    private ByteBuffer sendBuffer;
    private ByteBuffer heartbeatBuffer;
    private ByteBuffer accountBytes;
    private int accountLength;
    /**
     * Shared stop flag read by the heartbeat and read loops; closeSocket and interruptThreads
     * clear it, and each successful connect sets it again.
     */
    private boolean isRunning = true;

    public GameAccountClient(String host, int port, String account, Handler handler) {
        AppLogger.log("BY000", "SendGameAccountToServer new host = " + host + " ,port = " + port);
        this.host = host;
        this.port = port;
        // The length field is the encoded byte count plus one. For ASCII "abc" it is 4, so the 10-byte
        // frame ends in one zero byte left by allocate.
        byte[] encodedAccount = account.getBytes();
        accountLength = encodedAccount.length + 1;
        this.accountBytes = ByteBuffer.wrap(encodedAccount).order(ByteOrder.LITTLE_ENDIAN);
        this.handler = handler;
        // Marks the shared stream state busy as soon as a client is built, before any connection
        // attempt.
        GameStreamState.busy = true;
//        初始化心跳包bytes
        initHeartbeatBuffer();
        // Registration lets getLiftCycle receive events; closeSocket unregisters, so ConnectTask
        // registers again after each successful connect.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiftCycle(LifeCycleBean cycle) {
        // Only a stop cycle tears the connection down; other lifecycle types are ignored.
        if (LifeCycleBean.STOP_CYCLE.equals(cycle.getCycleType())) {
            closeSocket();
            interruptThreads();
        }
    }


    /**
     * Closes the socket first, which also clears isRunning and unregisters from the event bus,
     * then interrupts the connect thread.
     */
    private void stopConnectThread() { //我连接失败或者断开了
        closeSocket();
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
    }

    private void initHeartbeatBuffer() {
        // The heartbeat frame is 6 bytes: a zero length field and the same marker as the account
        // frame, with no body.
        heartbeatBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heartbeatBuffer.putInt(0);
        heartbeatBuffer.putShort((short) 2561);
    }

    private void stopHeartbeatThread() {
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    private void stopReadThread() {
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                AppLogger.log("BY000", "SendGameAccountToServer socket close IOException = " + e.getMessage());
            }
        }
        // Clearing the flag ends the heartbeat loop at its next check and makes ReadThread return
        // at its next pass.
        isRunning = false;
        AppLogger.log("BY000", "closeSocket isRunning false");
        EventBus.getDefault().unregister(this);
    }

    public void interruptThreads() {
        stopHeartbeatThread();
        stopReadThread();
        isRunning = false;
        AppLogger.log("BY000", "interruptThread isRunning false");
    }

    public void connect() { //连接在这里
        // Example: a third consecutive connect failure makes connectFailCount 3, so the next call
        // takes the else branch, stops everything and posts status 101.
        if (connectFailCount < 3 && sendFailCount < 3) {
            connectThread = new Thread(new ConnectTask());  //这里初始化了一个新的socket
            connectThread.start();
        } else {
            stopConnectThread();
            interruptThreads();
            sendStatus(101);
        }
    }


    private void dispatchReplay(FastStartReplay replay) {
        if (handler != null) {
            // The message's what is the replay state and obj is the replay itself.
            Message msg = handler.obtainMessage();
            msg.what = replay.getState();
            msg.obj = replay;
            handler.sendMessage(msg);
        }
    }

    private class ConnectTask implements Runnable {
        @Override
        public void run() {
            try {
                socket = new Socket(host, port);
            } catch (IOException e) {
                // The retry runs on a new thread started by connect(), and this thread then
                // returns.
                connectFailCount++;
                stopConnectThread();
                connect();
                AppLogger.log("BY000", "SendGameAccountToServer connect error : " + e.getMessage());
                return;
            }
            connectFailCount = 0;
            isRunning = true;
            // Re-registers because an earlier closeSocket may have unregistered this client.
            if (!EventBus.getDefault().isRegistered(GameAccountClient.this)) {
                EventBus.getDefault().register(GameAccountClient.this);
            }

            try {
                sendBuffer = ByteBuffer
                        .allocate(accountLength + 6)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(accountLength);
                sendBuffer.putShort((short) 2561);
                // duplicate() leaves accountBytes at position 0, so the frame can be rebuilt on
                // every reconnect.
                sendBuffer.put(accountBytes.duplicate());
            } catch (BufferOverflowException e) {
                sendBuffer.clear();
                sendBuffer = ByteBuffer
                        .allocate(accountLength + 7)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(accountLength);
                sendBuffer.putShort((short) 2561);
                sendBuffer.put(accountBytes);
            }
            try {
                inputStream = new BufferedInputStream(socket.getInputStream());
                outputStream = new BufferedOutputStream(socket.getOutputStream());
                // The reader is running before the account frame goes out.
                readThread = new ReadThread();
                readThread.start();
                outputStream.write(sendBuffer.array());
                outputStream.flush();
                sendFailCount = 0;
                AppLogger.log("BY000", "SendGameAccountToServer send success ");

                // The heartbeat writes through the same buffered output stream as the account
                // frame.
                heartbeatThread = new HeartbeatThread(outputStream);
                heartbeatThread.start();
            } catch (IOException e) {
                // Write failures are counted apart from connect failures and reset only after a
                // successful write.
                sendFailCount++;
                stopConnectThread();
                connect();
                AppLogger.log("BY000", "SendGameAccountToServer Exception = " + e.getMessage());
            }

        }
    }

    private void sendStatus(int status) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = status;
            handler.sendMessage(message);
        }
    }

    private class HeartbeatThread extends Thread {
        private BufferedOutputStream outputStream = null;

        private HeartbeatThread(BufferedOutputStream outputStream) {
            this.outputStream = outputStream;
        }

        @Override
        public void run() {
            try {
                // Each pass writes the 6-byte heartbeat, then sleeps one second before the next.
                while (isRunning) { //包括连接断的时候 我肯定是停止
                    outputStream.write(heartbeatBuffer.array());
                    outputStream.flush();
                    Thread.sleep(1000);
                    AppLogger.log("BY000", "heard... ");
                }
            } catch (IOException e) {
                // A failed heartbeat write tears everything down and posts status 100 to the
                // handler.
                closeSocket();
                interruptThreads();
                sendStatus(100);
                AppLogger.log("BY000", "SendGameAccountToServer heart Exception = " + e.getMessage());
            } catch (InterruptedException e) {
                AppLogger.log("BY000", "SendGameAccountToServer heart InterruptedException = " + e.getMessage());
            } finally {
                // Both streams are closed on every exit, and closing a socket's stream also closes
                // the socket.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    AppLogger.log("BY000", "SendGameAccountToServer heart IOException = " + e.getMessage());
                }
            }
        }
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] byteHeaders = new byte[6];
            while (true) {
                try {
                    // Reads one frame per pass and returns once the input stream is gone or
                    // isRunning is cleared.
                    if (inputStream != null && isRunning) {
                        int headerRead = 0;
                        // read may return fewer bytes than asked for, so this loops until all 6
                        // header bytes arrive; end of stream becomes an IOException, which ends
                        // the reader.
                        while (headerRead < byteHeaders.length) {
                            int n = inputStream.read(byteHeaders, headerRead, byteHeaders.length - headerRead);
                            if (n < 0) {
                                throw new IOException("end of stream");
                            }
                            headerRead += n;
                        }
                        ByteBuffer buffer = ByteBuffer.allocate(byteHeaders.length).order(ByteOrder.LITTLE_ENDIAN);
                        buffer.put(byteHeaders);
                        buffer.position(0);
                        // Both header fields are little-endian; bytes 05 00 00 00 give a length of
                        // 5.
                        int dataLength = buffer.getInt();
                        short marker = buffer.getShort();
                        if (dataLength < 0) {
                            AppLogger.log("BY000", "SendGameAccountToServer ReadThread invalid length = " + dataLength);
                            break;
                        }
                        if (marker == 2561) {//接收
                            // The payload is turned into a string with the platform default
                            // charset, decrypted, then parsed as JSON.
                            byte[] byteData = readData(dataLength);
                            String content = new String(byteData);
                            content = CryptoUtil.decrypt(content, "type_drive_secret");
                            handleReplayJson(content);
                        }
                    } else {
                        return;
                    }
                } catch (IOException e) {
                    AppLogger.log("BY000", "SendGameAccountToServer ReadThread IOException = " + e.getMessage() + " , " + e.toString());
                    break;
                }
            }
        }


        private byte[] readData(int length) throws IOException {
            // Initial capacity is capped at 8192, so a large length field does not preallocate; if
            // the stream ends early, a shorter array is returned.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
            byte[] chunk = new byte[8192];
            int remaining = length;
            while (remaining > 0) {
                int n = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
                if (n < 0) {
                    break;
                }
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        private void handleReplayJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            FastStartReplay replay = JsonUtils.fromJson(json, FastStartReplay.class);
            if (replay == null) {
                return;
            }
            int state = replay.getState();
            // States 0 and 2 end the session; the connection is torn down first, and the handler
            // still receives the replay.
            if (state == 0 || state == 2) {
                stopConnectThread();
                interruptThreads();
            }
            dispatchReplay(replay);
        }
    }


}
