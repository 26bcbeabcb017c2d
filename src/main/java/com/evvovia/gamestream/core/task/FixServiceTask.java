/*
 * Asks a remote service over an enet connection to perform a restart operation, on a background
 * thread. doInBackground connects to the host and test port given by the GStreamAppSub. It builds
 * a 10-byte payload and sends it as a packet of type 0x211 through sendSpecialPacket, which reads
 * the reply's result code and closes the connection. onPostExecute turns the outcome into
 * onFixServiceSuccess or onFixServiceFailed on the listener.
 */
package com.evvovia.gamestream.core.task;

import android.os.AsyncTask;

import app.net.enet.EnetConnection2;
import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import app.connection.ConnectionException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 特殊处理网络服务线程
 */
public class FixServiceTask extends AsyncTask<GStreamAppSub, Integer, Integer> {
    private static final short SPECIAL_OPERATE_TYPE = 0x211;
    private static final short SPEICAIL_OPERATE_TYPE_RESTART = 0x000f; // 重新启动

    private static final int DATA_TYPE_SERVICE_OPT = 0x0006;   // 服务运维相关操作

    private static final int CONTROL_TIMEOUT = 5000;

    private static final int FIX_SERVICE_WAIT_TIME = 5000;

    private static final int FIX_RESULT_ERROR_ILLEGALARGUMENT = 1;
    private static final int FIX_RESULT_ERROR_CONNECECT = 2;
    private static final int FIX_RESULT_SUCCESS = 3;

    // 获取数据发送缓存
    private ByteBuffer mSendBuffer = ByteBuffer.allocate(128);
    private EnetConnection2 enetConnection;

    private OnFixServiceListener mListener;

    public interface OnFixServiceListener {
        public void onFixServiceSuccess();
        public void onFixServiceFailed();
    }

    public FixServiceTask(OnFixServiceListener listener) {
        mListener = listener;
    }

    /**
     * Writes the packet, then waits up to CONTROL_TIMEOUT ms for a reply of up to 128 bytes and
     * reads it little-endian. The finally block closes the connection whether or not the exchange
     * succeeds. enetConnection must be set first; otherwise a ConnectionException with code 103 is
     * thrown.
     */
    private int sendSpecialPacket(Packet packet) throws IOException {
        if (enetConnection == null) {
            throw new ConnectionException(103);
        }

        short result;
        try {
            // pumpSocket and the write run under the task's lock, so another send synchronized on
            // this task cannot interleave with them.
            synchronized (this) {
                enetConnection.pumpSocket();
                packet.writeTo(enetConnection);
            }

            ByteBuffer responce = ByteBuffer.wrap(enetConnection.readPacket(128, CONTROL_TIMEOUT).array()).order(
                    ByteOrder.LITTLE_ENDIAN);
            responce.rewind();

            // skip the reply header before the result code
            responce.getShort();
            responce.getInt();
            responce.getInt();
            // The result code sits at byte offset 10, after 2 + 4 + 4 header bytes.
            result = responce.getShort();
        } finally {
            try {
                enetConnection.close();
            } catch (Exception e) {

            }
        }

        // a reply carrying the restart operation type means the service accepted it
        if (result == SPEICAIL_OPERATE_TYPE_RESTART) {
            // Waits FIX_SERVICE_WAIT_TIME ms before reporting success, so the listener hears of
            // success only after this pause.
            try {
                Thread.sleep(FIX_SERVICE_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return FIX_RESULT_SUCCESS;
        }
        return FIX_RESULT_ERROR_CONNECECT;
    }

    /**
     * A type-plus-payload message. writeTo sends type as a little-endian short, followed by length
     * bytes of payload, in one writePacket call. The header constructor reads type and length from
     * four little-endian bytes and copies length payload bytes after them.
     */
    static class Packet {
        private final ByteBuffer headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        private final ByteBuffer bodyBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        public short type;
        public short length;
        public byte[] payload;
        public short getLength() {
            return length;
        }

        public short getType() {
            return type;
        }

        public void setLength(short length) {
            this.length = length;
        }

        public void setType(short type) {
            this.type = type;
        }

        public void writeTo(EnetConnection2 conn) throws IOException {
            synchronized (bodyBuffer) {
                bodyBuffer.rewind();
                // Position and limit are reset so a limit left by an earlier write does not cut
                // this one short.
                bodyBuffer.limit(bodyBuffer.capacity());
                bodyBuffer.putShort((type));
                bodyBuffer.put(this.payload, 0, length);
                // The limit is set to the bytes written, such as 2 + 10 = 12 for the restart
                // packet.
                bodyBuffer.limit(bodyBuffer.position());
                conn.writePacket(bodyBuffer);
            }
        }

        /**
         * header must hold at least 4 + length bytes, and a length of 0 leaves payload null.
         */
        public Packet(byte[] header) {
            short len;
            synchronized (headerBuffer) {
                headerBuffer.rewind();
                headerBuffer.put(header, 0, 4);
                headerBuffer.rewind();
                this.type = headerBuffer.getShort();
                this.length = len = headerBuffer.getShort();
            }

            if (len != 0) {
                payload = new byte[len];
                System.arraycopy(header, 4, payload, 0, len);
            }
        }

        public Packet(short type, short len) {
            this.type = type;
            this.length = len;
        }

        private Packet(short type, short len, byte[] payload) {
            this.type = type;
            this.length = len;
            this.payload = payload;
        }
    }

    /**
     * Returns a FIX_RESULT code; with a null argument or a failed connection, nothing is sent.
     */
    @Override
    protected Integer doInBackground(GStreamAppSub... appSub) {
        GStreamAppSub _appSub = appSub[0];
        if (_appSub == null) {
            return FIX_RESULT_ERROR_ILLEGALARGUMENT;
        }
        try {
            enetConnection = EnetConnection2.connection(_appSub.getHost(), _appSub.getTestNetDelayPort(), CONTROL_TIMEOUT);
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }
        // Payload layout: two big-endian ints, 10 and then 6 (the value of DATA_TYPE_SERVICE_OPT),
        // followed by the little-endian restart type 15. That makes 4 + 4 + 2 = 10 bytes, the
        // length given to the packet.
        mSendBuffer.order(ByteOrder.BIG_ENDIAN);
        mSendBuffer.putInt(10);
        mSendBuffer.putInt(6);
        mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mSendBuffer.putShort((short) 15);

        Packet fixPacket = new Packet(SPECIAL_OPERATE_TYPE, (short) 10, mSendBuffer.array());
        try {
            return sendSpecialPacket(fixPacket);
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }
    }

    /**
     * Runs on the main thread. Any result other than FIX_RESULT_SUCCESS, including argument and
     * connection errors, calls onFixServiceFailed.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mListener != null) {
            if (FIX_RESULT_SUCCESS == result) {
                mListener.onFixServiceSuccess();
            } else {
                mListener.onFixServiceFailed();
            }
        }
    }
}
