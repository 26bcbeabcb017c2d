/*
 * Measures network delay to one host and port on AsyncTask's thread pool. doInBackground connects
 * an EnetConnection, then sends timestamped probes every SAMPLE_DELAY_MS until SAMPLE_COUNT
 * replies have echoed their own timestamp, storing half of each round trip. computeResult averages
 * the samples in groups of GROUP_SIZE, then averages the group results, dropping the largest value
 * at each stage. The outcome is stored in the DelayTarget as a string, and is empty after any
 * exception. onPostExecute or onCancelled closes the connection, and the callback runs only if
 * markCancelled was not called.
 */
package com.lornelia.cloud.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import errors.ApiErrorException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class DelayTestTask extends AsyncTask<DelayTestTask.DelayTarget, Integer, DelayTestTask.DelayTarget> {
    private static final int CONNECT_TIMEOUT_MS = 2000;
    private static final int GROUP_SIZE = 5;
    private static final int SAMPLE_COUNT = 55;
    private static final int SAMPLE_DELAY_MS = 50;
    private EnetConnection connection;
    /**
     * With totalCount, lets onPostExecute log the total test time once the expected number of runs
     * (1, set by startTest) has finished.
     */
    private int completedCount;
    private DelayCallback callback;
    /**
     * Set by markCancelled and checked between probes and before the callback, separately from
     * AsyncTask's own isCancelled.
     */
    private boolean cancelled;
    private int sampleIndex;
    private int totalCount;
    private final long baseValue;
    /**
     * One slot per required sample; sampleIndex is the next free slot and also the loop's stop
     * condition.
     */
    private final int[] samples;
    private Long startTime;

    public static class DelayTarget {
        private String result;
        private String host;
        private String port;

        public DelayTarget(String host, String port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return this.host;
        }

        public String getPort() {
            return this.port;
        }

        public String getResult() {
            return this.result;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public interface DelayCallback {
        void onResult(DelayTarget target);
    }

    static class DelayPacket {
        private final byte[] payload;
        private final ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        private short type;
        private short length;

        DelayPacket(short type, short length, byte[] payload) {
            this.type = type;
            this.length = length;
            this.payload = payload;
        }

        public short getLength() {
            return this.length;
        }

        public short getType() {
            return this.type;
        }

        public void setLength(short length) {
            this.length = length;
        }

        public void setType(short type) {
            this.type = type;
        }

        public void send(EnetConnection enetConnection) throws IOException {
            // Writes the 2-byte type, then the first length bytes of payload, into the 256-byte
            // little-endian buffer, and limits it to what was written. Type plus length must fit
            // in 256 bytes, or put throws BufferOverflowException. The lock keeps concurrent sends
            // from interleaving in the buffer.
            synchronized (this.buffer) {
                this.buffer.rewind();
                this.buffer.limit(this.buffer.capacity());
                this.buffer.putShort(this.type);
                this.buffer.put(this.payload, 0, this.length);
                this.buffer.limit(this.buffer.position());
                enetConnection.writePacket(this.buffer);
            }
        }
    }

    public DelayTestTask() {
        this.baseValue = 0;
        this.cancelled = false;
        this.sampleIndex = 0;
        this.samples = new int[55];
    }

    // dropMax 为 true 时排序后去掉最大值再求平均
    private int calculateAverage(int[] values, boolean dropMax) {
        // With dropMax the caller's array is sorted in place and its last, largest element is left
        // out of the sum: 5, 3, 9, 4, 7 sorts to 3, 4, 5, 7, 9 and gives 19 / 4 = 4 by integer
        // division. Without it, every value is averaged.
        int num = 0;
        if (values == null || values.length == 0) {
            return 0;
        } else {
            if (dropMax) {
                Arrays.sort(values);
            }
            String joined = "";

            for (int i = 0; i < values.length; i++) {
                joined = joined + values[i] + " ";
                if (!dropMax || i != values.length - 1) {
                    num += values[i];
                } else {
                    break;
                }
            }
            int average = num / (!dropMax ? values.length : values.length - 1);
            DebugLog.logWarning("ming", "calculateAverage:" + joined + ",Average:" + average);
            return average;
        }
    }

    // 每 5 个样本求一次平均，再对各组平均值求平均
    private int computeResult(DelayTarget target) {
        int[] groupAverages = new int[SAMPLE_COUNT / GROUP_SIZE];
        int[] group = new int[GROUP_SIZE];
        int counter = 0;

        // j runs one past the end, so the last group's fifth sample is stored and then flushed at
        // j == 55. At each multiple of 5, the previous five are averaged before slot 0 is
        // overwritten. 55 samples give 11 group averages, which are averaged again with their
        // largest value dropped.
        for (int j = 0; j <= this.samples.length; j++) {
            int i = j % 5;
            if (j != 0 && i == 0) {
                groupAverages[counter++] = calculateAverage(group, true);
            }
            if (j < this.samples.length) {
                group[i] = this.samples[j];
            }
        }
        return calculateAverage(groupAverages, true);
    }

    // 回包带回发送时的时间戳，往返耗时的一半记为一次延迟样本
    private void sendProbe(final ByteBuffer bufferData) throws IOException {
        // The payload is int 16, int 0 and the send time as a long, 16 bytes in all; the reply is
        // read back as a short, two ints and a long in the same little-endian order.
        final long sendTime = System.currentTimeMillis();
        bufferData.rewind();
        bufferData.putInt(16);
        bufferData.putInt(0);
        bufferData.putLong(sendTime);
        this.sendPacket(new DelayPacket((short) 0x0210, (short) 16, bufferData.array()));
        // Waits up to CONNECT_TIMEOUT_MS for a reply; an exception here ends the whole test
        // through doInBackground's catch.
        ByteBuffer bufferData4 = this.connection.readPacket(128, CONNECT_TIMEOUT_MS);
        final ByteBuffer byteBuffer = ByteBuffer.wrap(bufferData4.array()).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.rewind();
        byteBuffer.getShort();
        byteBuffer.getInt();
        byteBuffer.getInt();
        final long longValue = byteBuffer.getLong();
        // Only a reply echoing this probe's timestamp counts; otherwise no sample is stored and
        // the loop sends another probe.
        if (longValue == sendTime) {
            final long l = System.currentTimeMillis() - sendTime;
            // The cast applies before the division, so 37 ms stores 18.
            this.samples[sampleIndex] = (int) l / 2;
            sampleIndex++;
        }
    }

    public void markCancelled() {
        cancelled = true;
    }

    /**
     * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the callback
     * there does not run; onCancelled closes the connection.
     */
    public void cancelTask() {
        if (getStatus() == Status.RUNNING) {
            cancel(true);
        }
    }

    @Override
    protected DelayTarget doInBackground(DelayTarget... target) {
        if (isCancelled()) return null;
        final DelayTarget testTarget = target[0];
        try {
            final ByteBuffer allocate = ByteBuffer.allocate(16);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            DebugLog.logWarning("ming", "testDelay:" + testTarget.getHost() + "," + testTarget.getPort());
            connection = EnetConnection.connect(testTarget.getHost(), Integer.parseInt(testTarget.getPort()), CONNECT_TIMEOUT_MS);
            do {
                // Both cancel flags are checked only before each probe, so a read already waiting
                // runs to its end; on cancel the target goes back with its result unchanged.
                if (cancelled || isCancelled()) {
                    return testTarget;
                }
                sendProbe(allocate);
                SystemClock.sleep(SAMPLE_DELAY_MS);
            } while (sampleIndex < SAMPLE_COUNT);
            final int result = computeResult(testTarget);
            testTarget.setResult(result + "");
        } catch (Exception e) {
            // Any failure, such as a connect timeout or a port that is not a number, ends the test
            // with an empty result.
            testTarget.setResult("");
            return testTarget;
        }
        return testTarget;
    }

    @Override
    protected void onPostExecute(final DelayTarget bean) {
        this.sampleIndex = 0;
        try {
            // connection is still null when connect threw, so close errors are ignored.
            connection.close();
        } catch (Exception ex) {
        }
        if (this.callback != null && !this.cancelled) {
            this.callback.onResult(bean);
        }
        this.completedCount++;
        // The timing log runs only when this run completes the expected count and markCancelled
        // was not called.
        if (!this.cancelled && this.completedCount == this.totalCount) {
            final long l = System.currentTimeMillis() - this.startTime;
            final int availableCpuCount = Runtime.getRuntime().availableProcessors();
            DebugLog.logWarning("ming", "testNet used :" + l + " time,availableCpuCount:" + availableCpuCount);
        }
    }

    /**
     * Throws ApiErrorException(103) when there is no connection. The lock keeps pumpSocket
     * and the write together.
     */
    public void sendPacket(final DelayPacket packet) throws IOException {
        if (this.connection == null) {
            throw new ApiErrorException(103);
        } else {
            synchronized (this) {
                this.connection.pumpSocket();
                packet.send(this.connection);
            }
        }
    }

    public void setCallback(final DelayCallback callback) {
        this.callback = callback;
    }

    public void startTest(final DelayTarget bean) {
        this.completedCount = 0;
        totalCount = 1;
        startTime = System.currentTimeMillis();
        // As with any AsyncTask, executing an instance that has already started throws
        // IllegalStateException, so each test needs a new DelayTestTask.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new DelayTarget[]{bean});
    }

    @Override
    protected void onCancelled(final DelayTarget bean) {
        try {
            // Any close error, including a null connection, is ignored; the callback is not
            // invoked on this path.
            connection.close();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
