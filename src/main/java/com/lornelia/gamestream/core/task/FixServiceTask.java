/*
 * Background task that asks a host's service to restart over an Enet connection and reports the
 * outcome to a listener on the main thread. doInBackground connects to the app's test-net-delay
 * port and builds a 10-byte payload. It wraps the payload in a SpecialPacket and passes it to
 * sendSpecialPacket, which writes it, reads one reply, closes the connection and maps the reply to
 * a result code. onPostExecute turns that code into one of the two listener calls.
 */
package com.lornelia.gamestream.core.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import app.connection.ConnectionException;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixServiceTask extends AsyncTask<GStreamApp, Integer, Integer> {

    private static final int FIX_RESULT_ERROR_ILLEGALARGUMENT = 1;
    private static final int FIX_RESULT_ERROR_CONNECECT = 2;
    private static final int FIX_RESULT_SUCCESS = 3;

    private static final short SPECIAL_OPERATE_TYPE = 0x0211;
    private static final short SPEICAIL_OPERATE_TYPE_RESTART = 0x000f;
    private static final int DATA_TYPE_SERVICE_OPT = 0x0006;
    /**
     * Milliseconds, used both as the connect timeout and as the reply read timeout.
     */
    private static final int CONTROL_TIMEOUT = 5000;
    private static final int FIX_SERVICE_WAIT_TIME = 5000;

    private EnetConnection enetConnection;
    /**
     * Filled from position 0 in doInBackground; SpecialPacket.writeTo sends only the first
     * dataLength bytes of its backing array.
     */
    private ByteBuffer mSendBuffer = ByteBuffer.allocate(128);
    private OnFixServiceListener mListener;

    public FixServiceTask(OnFixServiceListener listener) {
        this.mListener = listener;
    }

    private int sendSpecialPacket(SpecialPacket specialPacket) throws IOException {
        if (enetConnection == null) {
            throw new ConnectionException(103);
        }
        short ret;
        try {
            synchronized (this) {
                enetConnection.prepareSend();
                specialPacket.writeTo(enetConnection);
            }
            // After rewind the reply is read little-endian from its start. The three leading
            // fields are skipped, so the result short sits at byte offset 10 (2 + 4 + 4).
            ByteBuffer buffer = enetConnection.readPacket(128, CONTROL_TIMEOUT);
            byte[] bytes = buffer.array();
            ByteBuffer bf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) bf).rewind();
            bf.getShort();//type
            bf.getInt();//datalength
            bf.getInt();//linkid
            ret = bf.getShort();
        } finally {
            try {
                enetConnection.close();
            } catch (Exception ignored) {

            }
        }
        // Success means the host echoed the restart code; any other value is a connection error.
        // The sleep delays the success result by FIX_SERVICE_WAIT_TIME, and an interrupt cuts the
        // wait short but still returns success.
        if(ret == SPEICAIL_OPERATE_TYPE_RESTART) {
            try {

                Thread.sleep(FIX_SERVICE_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return FIX_RESULT_SUCCESS;
        }else{
            return FIX_RESULT_ERROR_CONNECECT;
        }
    }

    @Override
    protected Integer doInBackground(GStreamApp... gStreamApps) {
        GStreamApp gStreamApp = gStreamApps[0];
        if (gStreamApp == null) {
            return FIX_RESULT_ERROR_ILLEGALARGUMENT;
        }
        try {
            enetConnection = EnetConnection.connect(gStreamApp.getHost(), gStreamApp.getTestNetDelayPort(), CONTROL_TIMEOUT);
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }

        // Payload, 10 bytes: data length 10 and data type as big-endian ints (bytes 0-7), then the
        // restart code as a little-endian short (bytes 8-9). The order is switched between writes,
        // so the two parts differ in endianness.
        mSendBuffer.order(ByteOrder.BIG_ENDIAN);
        mSendBuffer.putInt(10); //data length
        mSendBuffer.putInt(DATA_TYPE_SERVICE_OPT); //data type
        mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mSendBuffer.putShort(SPEICAIL_OPERATE_TYPE_RESTART);
        try {
            // Length 10 matches the payload bytes written above, and writeTo prepends the 2-byte
            // opType, so 12 bytes go out.
            return sendSpecialPacket(new SpecialPacket(SPECIAL_OPERATE_TYPE, (short)10, mSendBuffer.array()));
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (mListener != null) {
            if (FIX_RESULT_SUCCESS == integer) {
                mListener.onFixServiceSuccess();
            } else {
                mListener.onFixServiceFailed();
            }
        }
    }

    public interface OnFixServiceListener {

        void onFixServiceSuccess();

        void onFixServiceFailed();

    }

    /**
     * Wire frame for this exchange: a little-endian opType short followed by dataLength bytes of
     * data. The byte[] constructor parses a 4-byte header with opType then dataLength.
     */
    class SpecialPacket {
        static final int HEAD_SIZE = 4;
        public short dataLength;
        public short opType;
        private final ByteBuffer headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        private final ByteBuffer bodyBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        public byte[] data;

        public short getDataLength() {
            return this.dataLength;
        }

        public short getOpType() {
            return this.opType;
        }

        /**
         * Copies the dataLength bytes that follow the header, so buffer must hold at least 4 +
         * dataLength bytes or arraycopy throws. A zero length leaves data null.
         */
        public SpecialPacket(byte[] buffer) {
            synchronized (this.headerBuffer) {
                ((Buffer) this.headerBuffer).rewind();
                this.headerBuffer.put(buffer, 0, 4);
                ((Buffer) this.headerBuffer).rewind();
                this.opType = this.headerBuffer.getShort();
                this.dataLength = this.headerBuffer.getShort();
            }
            if(dataLength != 0){
                data = new byte[dataLength];
                System.arraycopy(buffer, HEAD_SIZE, data, 0, data.length);
            }
        }

        public void setDataLength(short dataLength) {
            this.dataLength = dataLength;
        }

        public void setOpType(short opType) {
            this.opType = opType;
        }

        public void writeTo(EnetConnection enetConnection) throws IOException {
            synchronized (this.bodyBuffer) {
                ((Buffer) this.bodyBuffer).rewind();
                ((Buffer) this.bodyBuffer).limit(this.bodyBuffer.capacity());
                this.bodyBuffer.putShort(this.opType);
                this.bodyBuffer.put(this.data, 0, dataLength);
                ((Buffer) this.bodyBuffer).limit(this.bodyBuffer.position());
                enetConnection.writePacket(this.bodyBuffer);
            }
        }

        private SpecialPacket(short opType, short dataLength, byte[] data) {
            this.opType = opType;
            this.dataLength = dataLength;
            this.data = data;
        }
        public SpecialPacket(short opType, short length) {
            this.opType = opType;
            this.dataLength = length;
        }
    }

}
