/*
 * Measures latency to a list of server nodes. startTests queues the nodes, cancels the probes
 * still running and starts one ProbeTask per node. Each task sends timestamped pings until 55
 * echoes match, then sets the node's delay to a trimmed average of half round-trip times and a
 * fluctuation percentage. Results go to the ResultListener unless the task was cancelled.
 */
package com.lornelia.cloud.app.testserver.delay;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.components.AppInfo;
import app.connection.ConnectionException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;

import app.date.AppLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 服务器延迟测算
 */
public class DelayTester {

	private static final String TAG = "TestNetDelay";
	private ResultListener listener;
	private boolean useSerialExecutor;                  //是否使用的单线程 默认否
	/**
	 * dispatchTasks polls this queue until it is empty, so it is empty once a round has started.
	 */
	private LinkedList<TestServerInfoNew.IdcListBean> pendingNodes = new LinkedList<>();
	private Long startTime;
	private int totalCount, completedCount;                             //每轮测试的节点总数与已完成数
	private List<ProbeTask> runningTasks = new ArrayList<>();

	{
		useSerialExecutor = false;
	}

	class PingPacket {

		private short command;
		private short length;
		private byte[] payload;
		/**
		 * This 256-byte little-endian buffer is reused for every write, and writeTo locks it so
		 * two writes cannot mix their bytes.
		 */
		private final ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

		PingPacket(short command, short length, byte[] payload) {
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

		public void writeTo(EnetConnection connection) throws IOException {
			synchronized (buffer) {
				buffer.rewind();
				buffer.limit(buffer.capacity());
				buffer.putShort(command);
				// Only the first length bytes of payload are written, so a length of 16 gives an
				// 18-byte packet once the limit is moved to the position.
				buffer.put(payload, 0, length);
				buffer.limit(buffer.position());
				connection.writePacket(buffer);
			}
		}
	}

	class ProbeTask extends AsyncTask<TestServerInfoNew.IdcListBean, Integer, TestServerInfoNew.IdcListBean> {

		private EnetConnection connection;
		private long lastSendTime = 0;
		private boolean cancelled = false;
		private static final int TIMEOUT_MS = 2000;
		private static final int SLEEP_MS = 50;
		private static final int PROBE_COUNT = 55;
		private static final int GROUP_SIZE = 5;

		private int sampleCount = 0;
		private int[] samples = new int[PROBE_COUNT];

		/**
		 * Averages each run of five consecutive samples without its largest value, then averages
		 * those results the same way. For 55 samples that gives 11 group values; the largest is
		 * dropped and the other 10 are averaged.
		 */
		private int averageOfGroups( TestServerInfoNew.IdcListBean bean){

			String groupDetail = "";
			String groupAverages = AppInfo.getContext().getString(R.string.test_net_average_num);

			int groupIdx = 0;
			int[] groups = new int[PROBE_COUNT / GROUP_SIZE];
			int[] group = new int[GROUP_SIZE];
			groupDetail += "\n" + bean.getTitle() + "(" + bean.getIp() +
					")" + AppInfo.getContext().getString(R.string.test_net_delay_data)
					+ "("+samples.length+"):";
			// The loop runs one step past the last sample so that at k equal to 55 (x is 0) the
			// final group, samples 50 to 54, is still averaged.
			for( int k = 0; k <= samples.length; k++ ){
				int x = k % GROUP_SIZE;

				if( k != 0 && x == 0 ){
					int t = calculateAverage(group, true);
					groups[groupIdx] = t;
					groupIdx++;
					groupAverages += "  " + t;
				}

				if( k < samples.length ){
					group[x] = samples[k];
					groupDetail += "  " + samples[k];
				}
			}

			return calculateAverage(groups, true);
		}

		/**
		 * 波动率
		 */
		private double calculateFluctuation( TestServerInfoNew.IdcListBean bean ){
			// 所有数据的平均值
			int av = calculateAverage( samples, true );
			double numerator = 0;
			// 方差
			for (int s = 0 ; s < samples.length - 1 ;s++){
				numerator += (samples[s] - av) * (samples[s] - av);
			}
			// This is the square root of the summed squared deviations over length minus 1, taken
			// as a percentage of the mean. A spread of 5 ms around a 50 ms average gives 10.
			return ( Math.sqrt(numerator / (samples.length - 1)) * 100 ) / av;
		}

		public void cancelTest(){
			// cancel(true) may interrupt the thread; the flag is what the probe loop and
			// onPostExecute check.
			this.cancel(true);
			this.cancelled = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public void sendPacket(PingPacket packet) throws IOException {
			if( connection == null ){
				//没有建立连接
				throw new ConnectionException(103);
			}else{
				synchronized (this) {
					connection.prepareSend();
					packet.writeTo(connection);
				}
			}
		}

		private void probeOnce(ByteBuffer buffer) throws IOException{

			lastSendTime = System.currentTimeMillis();
			buffer.rewind();
			// The 16-byte payload is two ints and the send time in milliseconds, and that time
			// must come back in the reply's long field for the sample to count.
			buffer.putInt( 16 );//request data len
			buffer.putInt( 0 );//reserved
			buffer.putLong( lastSendTime );
			sendPacket(new PingPacket((short)528, (short)16, buffer.array()));

			ByteBuffer recvBuffer = connection.readPacket(128, 2000);
			// The reply is decoded little-endian as a short, two ints and the echoed timestamp.
			ByteBuffer resBuffer = ByteBuffer.wrap( recvBuffer.array() ).order( ByteOrder.LITTLE_ENDIAN );
			resBuffer.rewind();
			short protoType = resBuffer.getShort();//proto type
			int pkgLen = resBuffer.getInt();//response data len
			int ctlByte = resBuffer.getInt();//control bytes
			long echoTime = resBuffer.getLong();//上次的请求时间戳
			// A mismatched reply stores no sample, so doInBackground keeps probing until 55
			// matched replies are stored.
			if( echoTime != lastSendTime ){
				//端对端回收时间和发送时间对不上
				return;
			}
			long rtt = System.currentTimeMillis() - lastSendTime;
			// The cast comes before the halving, so this stores a one-way estimate: a 41 ms round
			// trip stores 20.
			samples[ sampleCount++ ] = (int)rtt / 2;
		}

		@Override
		protected TestServerInfoNew.IdcListBean doInBackground(TestServerInfoNew.IdcListBean... params) {

			TestServerInfoNew.IdcListBean bean = params[0];
			try {
				ByteBuffer pingData = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
				AppLog.log(TAG, "testDelay:"+bean.getIp()+","+bean.getPort());
				// The port string is parsed here, and a bad port, a failed connect or a read error
				// all land in the catch below.
				connection = EnetConnection.connect( bean.getIp(), Integer.valueOf( bean.getPort() ), 2000 );

				do {
					// A cancelled task returns the bean with its delay unchanged.
					if( cancelled )return bean;
					probeOnce(pingData);
					SystemClock.sleep(SLEEP_MS);
				} while (sampleCount < PROBE_COUNT);
				bean.setDelay( averageOfGroups( bean ) + "" );
				bean.setNetFluctuate( calculateFluctuation( bean ));
			} catch (Exception e) {
                // An empty delay marks a failed node, which is still returned and passed to the
                // listener.
                bean.setDelay( "" );
				AppLog.log(TAG, "testDelay:"+bean.getTitle() + bean.getIp() + "," + bean.getPort() + "," + e.getMessage());
			}
			return bean;
		}

		@Override
		protected void onCancelled( TestServerInfoNew.IdcListBean bean) {
			try{
				connection.close();
			}catch (Exception ex){}
		}

		@Override
		protected void onPostExecute( TestServerInfoNew.IdcListBean bean) {
			sampleCount = 0;
			try{
				connection.close();
			}catch (Exception ex){}
			if( listener != null && !cancelled ){
				listener.onResult( bean );
			}
			// Failed nodes are counted too, since they still reach onPostExecute.
			completedCount++;
		}

		/**
		 * With filter set, the array is sorted in place and its largest value is left out: [30,
		 * 10, 20] gives (10 + 20) / 2 = 15. Null or empty input gives 0.
		 */
		private int calculateAverage(int[] array, boolean filter) {

			if( array == null || array.length == 0 )return 0;

			if( filter ){
				Arrays.sort(array);
			}

			String d = "";
			int sum = 0;
			for (int i = 0; i < array.length; i++) {
				d += array[i] + " ";
				if( filter ){
					//从最小的数字开始排, 把最大的数排除即可. 数量减1, 求和的时候跳过数组的最后一个即可
					if( i == array.length - 1 )break;
				}
				sum += array[i];
			}

			int c = array.length;
			if( filter )--c;
			int aver = sum / c;
			AppLog.log("TestNetDelay", "calculateAverage:" + d + ",Average:" + aver);
			return aver;
		}
	}

	private void replaceNodes(List<TestServerInfoNew.IdcListBean> newNodes) {
		this.pendingNodes.clear();
		this.pendingNodes.addAll(newNodes);
		// Cancelling after the queue is refilled stops every task of the previous round before the
		// new round is dispatched.
		cancelAll();
	}

	public void startTests(List<TestServerInfoNew.IdcListBean> newNodes) {
		replaceNodes( newNodes );
		dispatchTasks();
	}

	public void cancelAll(){
		if( runningTasks == null )return;
		for( ProbeTask task : runningTasks ){
			if( task == null )continue;
			task.cancelTest();
		}
		runningTasks.clear();
	}

	private void dispatchTasks() {

		// The counters reset each round, and totalCount is read before polling empties the queue.
		startTime = System.currentTimeMillis();
		completedCount = 0;
		totalCount = pendingNodes.size();
		// The serial executor probes one node at a time; the thread pool, the default here, probes
		// nodes in parallel.
		Executor pool = useSerialExecutor ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR;
		while(true){
			TestServerInfoNew.IdcListBean node = pendingNodes.poll();
			if( node == null )break;
			ProbeTask task = new ProbeTask();
			runningTasks.add( task );
			task.executeOnExecutor(pool,node);
		}
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public interface ResultListener {

		void onResult( TestServerInfoNew.IdcListBean bean );

	}
}
