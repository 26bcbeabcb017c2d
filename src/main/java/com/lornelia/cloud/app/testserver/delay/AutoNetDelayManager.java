/*
 * Runs the delay test on its own as a process-wide singleton on top of BaseNetDelayManager.
 * scheduleOnIdle waits until the calling thread's message queue is idle, then a one-thread
 * scheduler runs checkIpAndRequest one second later. That looks up the public IP and marks success
 * without testing when the IP is already cached; otherwise it records the IP and asks IdcService
 * for the server list, whose data goes to handleDelayData. queryDelay attaches a caller's callback
 * and, by state, answers from cache, retries, or reports progress. release shuts the scheduler
 * down and clears the singleton, so a later getInstance starts afresh.
 */
package com.lornelia.cloud.app.testserver.delay;

import android.os.Looper;
import android.os.MessageQueue;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.callback.TestServerDelayCallback;
import com.lornelia.cloud.idc.IdcService;
import com.lornelia.cloud.mode.IpLoader;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.UserConfig;

import app.date.AppLog;
import app.date.NetworkUtil2;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoNetDelayManager extends BaseNetDelayManager {

    private static String TAG = "AutoTestNetDelayManager";

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * manager.
     */
    private static volatile AutoNetDelayManager instance;

    /**
     * A single thread, so delayed checks run one at a time and off the thread that scheduled them.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Created on first request and reused by later ones.
     */
    private IdcService testRequester;

    private AutoNetDelayManager() {
        this.scheduler = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * Drops the reference and shuts down its scheduler. The next getInstance builds a new manager
     * with its own scheduler and pinger.
     */
    public static void release() {
        AutoNetDelayManager old = instance;
        instance = null;
        if (old != null) {
            old.scheduler.shutdown();
        }
    }

    public static AutoNetDelayManager getInstance() {
        if (instance == null) {
            synchronized (AutoNetDelayManager.class) {
                if (instance == null) {
                    instance = new AutoNetDelayManager();
                }
            }
        }
        return instance;
    }

    /**
     * A user type of "member" sends an empty resource code; any other type sends the fixed code.
     * Response data goes to handleDelayData, while an onResult call sets state 4 (STATE_FAILED),
     * after which queryDelay retries with no IP check.
     */
    private void requestTestServers() {
        if (testRequester == null) {
            testRequester = new IdcService();
        }
        String userType = UserConfig.getUserType();
        String resCode = "member".equals(userType) ? "" : "PRODUCT119";
        testRequester.getTestServerDelay(resCode, true, new TestServerDelayCallback() {
            @Override
            public void onTestServerDelay(TestServerDelayData data, boolean isAutoSelect) {
                handleDelayData(data, isAutoSelect);
            }

            @Override
            public void onResult(boolean success, String msg) {
                notifyState(4, null);
            }
        });
    }

    /**
     * Without network it returns and leaves the state as it was. The literals 2 and 3 match
     * STATE_LOADING and STATE_SUCCESS. A failed IP lookup still runs the test. A match with any
     * cached IP ends as success, and that notice carries the cached usable lines.
     */
    private void checkIpAndRequest() {
        if (!NetworkUtil2.isNetworkAvailable(AppInfo.getContext())) return;
        progress = 0;
        notifyState(2, null);
        IpLoader.fetchIp(AppInfo.getContext(), new IpLoader.IpCallback() {
            @Override
            public void onResult(boolean success, String ip) {
                if (success) {
                    List<String> userIpList = AppCache.getUserIpList();
                    if (userIpList != null && userIpList.size() != 0) {
                        for (String s : userIpList) {
                            if (ip.equals(s)) {
                                // 新的ip 和 老的ip 相等
                                notifyState(3, null);
                                AppLog.info(TAG, "old ip = new ip");
                                return;
                            }
                        }
                    }
                    AppLog.info(TAG, "new ip:" + ip);
                    // Recording the IP before testing means a later run with the same IP skips the
                    // test.
                    AppCache.addUserIp(ip);
                    requestTestServers();
                } else {
                    requestTestServers();
                }
            }
        });
    }

    public static boolean isReleased() {
        return instance == null;
    }

    /**
     * Must run on a thread with a Looper. Returning false from queueIdle removes the handler, so
     * each call schedules at most one check.
     */
    public void scheduleOnIdle() {
        if (ClickThrottle.isActionThrottled() || !UserConfig.isAutoSelectIdc()) return;
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // After release the executor is shut down and would reject new tasks.
                if (scheduler.isShutdown()) {
                    return false;
                }
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        checkIpAndRequest();
                    }
                }, 1, TimeUnit.SECONDS);
                return false;
            }
        });
    }

    /**
     * The given callback replaces any earlier one. For example, in STATE_LOADING at progress 40
     * the caller gets (2, 40, null, null) and stays attached for later notices. In IDLE or SUCCESS
     * with both caches present, it gets (3, 100, null, cached list) and is dropped.
     */
    public void queryDelay(DelayCallback cb) {
        this.callback = cb;
        if (getState() == STATE_IDLE || getState() == STATE_SUCCESS) {
            List<UseableIdc> useableIdcs = AppCache.getUseableIdcs();
            if (useableIdcs != null && AppCache.getUserIpList() != null) {
                if (callback != null) {
                    callback.onStateChanged(STATE_SUCCESS, 100, null, useableIdcs);
                }
                callback = null;
            } else {
                checkIpAndRequest();
            }
        } else if (getState() == STATE_FAILED) {
            // The test runs again directly, without a new IP check.
            progress = 0;
            notifyState(STATE_LOADING, null);
            requestTestServers();
        } else if (getState() == STATE_LOADING) {
            if (callback != null) callback.onStateChanged(STATE_LOADING, progress, null, null);
        }
    }


}
