/*
 * Runs the automatic server latency test in the background as a process-wide singleton.
 * scheduleDelayTest waits for the caller's message queue to go idle. One second later, on its own
 * worker thread, it checks the public IP, and a test runs only when the IP is not in the cached
 * list or cannot be read. startDelayTest lets a screen join the test in whatever state it is in,
 * answering from cache when it can. reset shuts the worker down and drops the instance, so the
 * next getInstance builds a fresh one.
 */
package com.lornelia.cloud.app.testserver.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.testserver.TestServerApi;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.mode.ModeUtil;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.util.UserState;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.callback2.TestServerDelayCallback;

public class AutoTestNetDelayManager extends ServerDelayTester {
	private static final String TAG2 = "AutoTestNetDelayManager";
	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
	private TestServerApi testServerApi;

	private AutoTestNetDelayManager() {

	}

	private static volatile AutoTestNetDelayManager instance;

	public static void reset() {
		AutoTestNetDelayManager old = instance;
		if (old != null) {
			old.executor.shutdown();
		}
		instance = null;
	}

	public static AutoTestNetDelayManager getInstance() {
		if (instance == null) {
			synchronized (AutoTestNetDelayManager.class) {
				if (instance == null) {
					instance = new AutoTestNetDelayManager();
				}
			}
		}
		return instance;
	}


	private void startTestServers() {
		if (testServerApi == null) {
			testServerApi = new TestServerApi();
		}
		// Members send an empty version, while other user types send a fixed product code.
		String version = "member".equals(UserState.getUserType()) ? "" : "PRODUCT119";
		testServerApi.requestTestServerDelay(version, true, new TestServerDelayCallback() {
			@Override
			public void onSuccess(TestServerDelayData data, boolean isFirst) {
				start(data, isFirst);
			}

			@Override
			public void onFail(boolean isFirst, String msg) {
				// A failed request moves to state 4, which startDelayTest treats as a cue to retry
				// at once.
				notifyState(4, null);
				StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.auto_test_net), "", msg);
			}
		});
	}


	/**
	 * 检测用户Ip是否改变，如果未改变则不做处理
	 * 如果是新ip则记录下来并重新测速
	 */
	private void checkIpAndTest() {
		if (!NetworkUtils.isNetworkAvailable(AppInfo.getContext())) {
			return;
		}
		progress = 0;
		notifyState(2, null);
		ModeUtil.requestIp(AppInfo.getContext(), new ModeUtil.ModeListener() {
			@Override
			public void onResult(boolean isSuccess, String ip) {
				// A known IP ends here with state 3. A new IP is cached first and then tested, and
				// a failed lookup runs the test without caching anything.
				if (isSuccess) {
					List<String> userIps = AppCacheUtil.getUserIpList();
					if (userIps != null) {
						for (String userIp : userIps) {
							if (ip.equals(userIp)) {
								// 如果新ip已存在，不再进行检测，直接显示结果
								notifyState(3, null);
								DebugLog.logWarning(TAG2, "old ip = new ip");
								return;
							}
						}
					}
					DebugLog.logWarning(TAG2, "new ip:" + ip);
					AppCacheUtil.addUserIp(ip);
					startTestServers();
				} else {
					startTestServers();
				}
			}
		});

	}

	public static boolean isReleased() {
		return instance == null;
	}

	public void startDelayTest(StateListener listener) {
		this.listener = listener;
		// In state 1 or 3, if both the cached usable IDCs and the cached IP list exist, they are
		// answered at once as state 3 with progress 100, and the listener is dropped. If either is
		// missing, a fresh IP check starts.
		if (getState() == 1 || getState() == 3) {
			List<UseableIdc> list = AppCacheUtil.getTestServerUseableIdcList();
			if (list != null && AppCacheUtil.getUserIpList() != null) {
				if (listener != null) {
					listener.onStateChanged(3, 100, null, list);
				}
				this.listener = null;
			} else {
				checkIpAndTest();
			}
		} else if (getState() == 4) {
			// The test runs again directly, without a new IP check.
			progress = 0;
			notifyState(2, null);
			startTestServers();
			StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.auto_test_net), "", "");
		} else if (getState() == 2) {
			
			// A test is already running, so its current progress is reported now and the listener
			// stays set.
			if (listener != null) {
				listener.onStateChanged(2, progress, null, null);
			}
		}
	}


	public void scheduleDelayTest() {
		if (StateUtil.isThrottled())// 是节流阀流控状态
			return;
		if (!UserState.isAutoSelectIdc()) { // 如果不是自动选择线路则直接返回，不进行线路测速
			return;
		}
		// Looper.myQueue needs a Looper on the calling thread. Returning false removes the idle
		// handler after its first run, and once reset has shut the executor down, nothing is
		// scheduled.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if (executor.isShutdown()) {
					return false;
				}
				executor.schedule(new Runnable() {
					@Override
					public void run() {
						checkIpAndTest();
					}
				}, 1, TimeUnit.SECONDS);
				return false;
			}
		});
	}


}
