/*
 * Measures the delay to a list of server lines by running one background task for each line on the
 * shared AsyncTask thread pool. runTests replaces the pending queue and cancels the tasks of the
 * previous run, then drains the queue into new PingTask instances. Each task opens a connection
 * and stores 55 samples, taking one probe every 50 ms. A sample is half of a matching round trip.
 * The task turns the samples into a trimmed average delay and a fluctuation percentage, both
 * written back onto its bean. Tasks that finish without being cancelled hand their bean to the
 * single ResultListener on the main thread.
 */
package com.lornelia.cloud.app.testserver.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.util.DebugLog;

import errors.ApiErrorException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class DelayTestScheduler {

    private static final String TAG = "TestNetDelay";
    private ResultListener listener;

    /**
     * Lines waiting to start. startTasks drains this queue, so it holds items only between enqueue
     * and startTasks.
     */
    private final LinkedList<TestServerInfoNew.IdcListBean> pending = new LinkedList<>();
    /**
     * Tasks of the current run, kept so that cancelTasks can reach them. The list is cleared after
     * they are cancelled.
     */
    private final List<PingTask> tasks = new ArrayList<>();
    private Long startTime;
    /**
     * Run bookkeeping set by startTasks. Each task's onPostExecute increments doneCount.
     */
    private int doneCount;
    private int totalCount;


    /**
     * Wire frame for one command: a little-endian short command, then the first length bytes of
     * the payload, written through a reusable 256-byte buffer.
     */
    static class EnetPacket {
        private final ByteBuffer buffer;
        private short command;
        private short length;
        private final byte[] payload;

        EnetPacket(short command, short length, byte[] payload) {
            // The capacity is fixed at 256, so 2 plus length must fit in it.
            this.buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
            this.command = command;
            this.length = length;
            this.payload = payload;
        }

        public short getLength() {
            return length;
        }

        public short getCommand() {
            return command;
        }

        public void setLength(short length) {
            this.length = length;
        }

        public void setCommand(short command) {
            this.command = command;
        }

        public void send(EnetConnection socket) throws IOException {
            ByteBuffer buffer = this.buffer;
            // Locking on the buffer keeps two concurrent sends of the same packet from
            // interleaving their writes into it.
            synchronized (buffer) {
                // Rewinding and reopening the limit makes each send start at offset zero, whatever
                // an earlier send left behind.
                buffer.rewind();
                buffer.limit(buffer.capacity());
                buffer.putShort(this.command);
                buffer.put(this.payload, 0, this.length);
                // Shrinking the limit to the written bytes means writePacket sees only the command
                // and the payload. For the probe that is 2 + 16 = 18 bytes.
                buffer.limit(buffer.position());
                socket.writePacket(buffer);
            }
        }
    }

    /**
     * Probes one line. An AsyncTask can run only once, so startTasks creates a new task for each
     * bean.
     */
    class PingTask extends AsyncTask<TestServerInfoNew.IdcListBean, Integer, TestServerInfoNew.IdcListBean> {
        private EnetConnection connection;
        private static final int TIMEOUT = 2000;
        private static final int INTERVAL = 50;//单次ping的间隔
        private static final int PING_COUNT = 55;//ping总数
        private static final int GROUP_SIZE = 5;//每组数量

        /**
         * Set by cancelPing and checked before each probe, so the loop stops at its next
         * iteration. The flag also suppresses the result callback.
         */
        private boolean cancelled = false;


        /**
         * Integer mean of datas. With ignoreMaxOne the array is sorted in place and its last,
         * largest element is left out. Example: {3, 9, 5, 4, 6} sorts to {3, 4, 5, 6, 9}, the
         * first four sum to 18, and the result is 18 / 4 = 4. The sort changes the caller's array.
         */
        private int calculateAverage(int[] datas, boolean ignoreMaxOne) {
            if (datas == null || datas.length == 0) {
                return 0;
            }
            int total_num = 0;
            if (ignoreMaxOne) {
                Arrays.sort(datas);//短->长
            }
            String values = "";
            for (int i = 0; i < datas.length; i++) {
                values += (datas[i] + " ");
                if (ignoreMaxOne && i == datas.length - 1) {
                    break;
                } else {
                    total_num += datas[i];
                }
            }
            int temp_average = total_num / (ignoreMaxOne ? (datas.length - 1) : datas.length);
            DebugLog.logWarning(TAG, "calculateAverage:" + values + ",Average:" + temp_average);
            return temp_average;

        }

        /**
         * 每组去掉最大值取平均, 再对各组平均值去掉最大值取平均
         */
        private int averageDelay(TestServerInfoNew.IdcListBean idcListBean) {
            String originDatas = "";
            // 55 samples in groups of 5 give 11 group averages.
            int[] srcData = new int[PING_COUNT / GROUP_SIZE];
            int[] groupData = new int[GROUP_SIZE];
            int averageIndex = 0;
            String tempAverageDatas = AppInfo.getContext().getString(R.string.test_net_average_num);
            originDatas = "\n" + idcListBean.getTitle() + "(" + idcListBean.getIp() + ")" + AppInfo.getContext().getString(R.string.test_net_delay_data) + "(" + ts.length + "):";
            // The loop runs one step past the end (i == 55) so that the last group is averaged.
            // Each group average drops the group's largest sample. The final call drops the
            // largest of the 11 group averages and divides the rest by 10. Samples are grouped in
            // send order, because ts is still unsorted here.
            for (int i = 0; i <= ts.length; i++) {
                int m = i % GROUP_SIZE;
                if (i != 0 && (m == 0)) {
                    int temp = calculateAverage(groupData, true);
                    srcData[averageIndex] = temp;
                    averageIndex++;
                    tempAverageDatas += "  " + temp;
                }
                if (i < ts.length) {
                    groupData[m] = ts[i];
                    originDatas += "  " + ts[i];
                }
            }
            return calculateAverage(srcData, true);

        }

        /**
         * Relative spread of the samples: the standard deviation around the trimmed mean, as a
         * percentage of that mean. calculateAverage sorts ts ascending, so the loop over the first
         * 54 entries leaves out the largest sample and matches n. Example: a mean of 20 with a
         * deviation of 3 gives 15.0.
         */
        private double netFluctuate(TestServerInfoNew.IdcListBean idcListBean) {
            int average = calculateAverage(ts, true);
            int n = ts.length - 1;//去掉最大值
            double sum = 0.0;
            for (int i = 0; i < ts.length - 1; i++) {
                int itemValue = ts[i] - average;
                sum += itemValue * itemValue;
            }
            double deviation = Math.sqrt(sum / n);
            // With an average of 0 this double division yields Infinity or NaN instead of
            // throwing.
            double rate = deviation * 100 / average;
            return rate;
        }

        /**
         * Samples in ms, filled in send order. size counts the valid samples and is reset in
         * onPostExecute.
         */
        private int[] ts = new int[PING_COUNT];
        private int size = 0;

        /**
         * Sends one probe that carries the current time and waits up to TIMEOUT for the reply. The
         * 16-byte payload is two ints followed by the send time. The reply is read past a short
         * and two ints to reach its long. A sample is stored only when the echoed time equals this
         * probe's time, so a stale reply adds nothing and the caller simply probes again.
         */
        private void sendProbe(ByteBuffer packet) throws IOException {
            long tm = System.currentTimeMillis();
            packet.rewind();
            packet.putInt(0x10);
            packet.putInt(0);
            packet.putLong(tm);
            //指令 0x210, 携带发送时间, 用来测试本地与云端的ping值
            EnetPacket pkt = new EnetPacket((short) 0x210, (short) 0x10, packet.array());
            sendPacket(pkt);
            ByteBuffer rsp = connection.readPacket(128, TIMEOUT);
            ByteBuffer packetData = ByteBuffer.wrap(rsp.array()).order(ByteOrder.LITTLE_ENDIAN);
            packetData.rewind();
            packetData.getShort();
            packetData.getInt();
            packetData.getInt();
            long timestamp = packetData.getLong();
            // 回包中的时间与发送时间一致时记录单程耗时
            if (timestamp == tm) {
                long cost = System.currentTimeMillis() - tm;
                // The cast binds before the division, so a 41 ms round trip becomes 41 / 2 = 20.
                ts[size] = (int) cost / 2;
                size++;
            }
        }

        public void cancelPing() {
            cancel(true);//释放线程池里面的task
            cancelled = true;
        }

        /**
         * sendProbe方法最长耗时:时间超时的时间 TIMEOUT
         *
         * @param beans
         * @return
         */
        @Override
        protected TestServerInfoNew.IdcListBean doInBackground(TestServerInfoNew.IdcListBean... beans) {
            // startTasks always starts each task with exactly one bean.
            TestServerInfoNew.IdcListBean bean = beans[0];

            try {
                ByteBuffer packet = ByteBuffer.allocate(0x10).order(ByteOrder.LITTLE_ENDIAN);
                DebugLog.logWarning(TAG, "testDelay:" + bean.getIp() + "," + bean.getPort());
                // A port that is not numeric throws NumberFormatException. The catch below handles
                // it and leaves the delay empty.
                connection = EnetConnection.connect(bean.getIp(), Integer.parseInt(bean.getPort()), TIMEOUT);
                // The loop repeats until 55 samples are stored. Mismatched replies do not count,
                // so more than 55 probes may be sent, each taking up to TIMEOUT plus INTERVAL.
                do {
                    if (cancelled) {
                        return bean;
                    }
                    sendProbe(packet);
                    SystemClock.sleep(INTERVAL);//每次ping间隔50ms
                } while (size < PING_COUNT);
                // averageDelay must run before netFluctuate, because netFluctuate sorts ts in
                // place and would break the send-order grouping.
                bean.setDelay(averageDelay(bean) + "");
                bean.setNetFluctuate(netFluctuate(bean));
            } catch (Exception e) {
                bean.setDelay("");
                DebugLog.logWarning(TAG, "testDelay:" + bean.getTitle() + bean.getIp() + "," + bean.getPort() + "," + e.getMessage());
            }
            return bean;
        }


        @Override
        protected void onPostExecute(TestServerInfoNew.IdcListBean o) {
            size = 0;
            try {
                // The connection is null if connect failed. The resulting exception is swallowed.
                connection.close();
            } catch (Exception ignored) {

            }
            // Cancelled tasks never report, so a consumer that counts results sees fewer results
            // than tasks started.
            if (listener != null && !cancelled) {
                listener.onResult(o);
            }
            // onPostExecute runs on the main thread, so every increment happens on that one
            // thread.
            doneCount++;
        }

        /**
         * Pumps the connection before each write. The lock on the task keeps writes from this task
         * from interleaving.
         */
        public void sendPacket(EnetPacket packet) throws IOException {
            if (connection == null)
                throw new ApiErrorException(103);

            synchronized (this) {
                connection.pumpSocket();
                packet.send(connection);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled(TestServerInfoNew.IdcListBean o) {
            // AsyncTask calls this method instead of onPostExecute after cancel(), so the
            // connection is closed here.
            try {
                connection.close();
            } catch (Exception ignored) {

            }
        }
    }

    public interface ResultListener {
        void onResult(TestServerInfoNew.IdcListBean info);
    }

    /**
     * Replaces the queue, then cancels the previous run's tasks before new ones are created.
     */
    private void enqueue(List<TestServerInfoNew.IdcListBean> list) {
        pending.clear();
        pending.addAll(list);
        cancelTasks();
    }

    /**
     * Records the run's counters and starts one PingTask for each queued bean. The tasks run in
     * parallel, within the limits of the pool. poll leaves the queue empty.
     */
    private void startTasks() {
        startTime = System.currentTimeMillis();
        doneCount = 0;
        totalCount = pending.size();

        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        while (true) {
            TestServerInfoNew.IdcListBean bean = pending.poll();
            if (bean == null) {
                break;
            }

            PingTask task = new PingTask();
            tasks.add(task);
            task.executeOnExecutor(executor, bean);
        }
    }

    public void cancelTasks() {
        if (tasks == null) return;
        for (PingTask task : tasks) {
            if (task == null) continue;
            task.cancelPing();
        }
        tasks.clear();
    }

    /**
     * enqueue must come first, so that old tasks are cancelled and the queue is filled before
     * startTasks drains it.
     */
    public void runTests(List<TestServerInfoNew.IdcListBean> list) {
        enqueue(list);
        startTasks();
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }
}
