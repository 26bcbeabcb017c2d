/*
 * A singleton that decides when to start the websocket keep-alive loop of DLPushDaemoService.
 * connect starts the loop unless reconnectBlocked is set. keepAlive starts it when the socket is
 * disconnected and the caller runs in the app's main process; otherwise it sends a heartbeat
 * directly through the shared CloudPcWebsocketHandleStub. The static keepAliveEnabled flag is
 * written by DLPushDaemoService when its loop starts and stops.
 */
package com.lornelia.cloud.service;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.List;

public class ServiceManager {
    /**
     * This is a plain static flag with no synchronization; DLPushDaemoService sets it to true in
     * startWork and to false in stopWork.
     */
    public static boolean keepAliveEnabled = false;

    private static final String TAG = "DLServiceManager";

    private String getCurrentProcessName(Context context) {
        return getProcessNameByPid(context, android.os.Process.myPid());
    }

    /**
     * Set while a login is under way, so that no reconnect starts with the old session; the
     * login's answer clears it.
     */
    private volatile boolean reconnectBlocked;

    public static ServiceManager getInstance() {
        return ServiceManager.SingletonHolder.INSTANCE;
    }

    /**
     * This writes the same flag as blockReconnect. Passing false is the only shown way to lift the
     * block so that connect works again.
     */
    public void setDisconnected(boolean disconnected) {
        reconnectBlocked = disconnected;
    }

    public void blockReconnect() {
        reconnectBlocked = true;
    }

    /**
     * Connects the websocket again (starts the push daemon) unless a login holds reconnects off.
     */
    public void connect() {
        if (!reconnectBlocked) {
            // Reconnecting here means restarting the DLPushDaemoService timer, which disposes any
            // timer that is already running.
            startWorkService(AppInfo.getContext());
        }
    }

    /**
     * 根据进程ID获取当前进程名字
     *
     * @param context 上下文
     * @param pid     进程ID
     * @return 返回进程的名字
     */
    private String getProcessNameByPid(Context context, int pid) {

        // Returns "" when ActivityManager or its process list is unavailable, or when no process
        // has the pid. keepAlive then compares "" with the package name and takes the heartbeat
        // path.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * 判断应用主进程中是否有服务在运行
     *
     * @param context   上下文
     * @param className service 名字（未使用）
     * @return true - 有服务在运行，反之没有
     */
    private boolean isServiceRunning(Context context, String className) {
        // className is ignored. The result is true when any running service reports a process name
        // equal to the package name, that is, the default main process.
        if (context == null) {
            return false;
        }
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final String pkgName = context.getPackageName();
        if (activityManager == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        final List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (pkgName.equals(info.process)) {
                return true;
            }
        }
        return false;
    }

    private void startWorkService(Context context) {
        try {
            // An IllegalStateException from starting the loop is reported to analytics with code
            // "99" and logged instead of being thrown to the caller.
            DLPushDaemoService.startService(context);
        } catch (IllegalStateException e) {
            AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push), "99",
                    "startWorkService 开启连接异常  异常信息="+e.getMessage());
            GSLog.warning("DLServiceManager IllegalStateException e : " + e.getMessage());
        }
    }

    /**
     * 未连接且处于主进程时开启保活，否则发送心跳
     */
    public void keepAlive(Context context) {
        WebSocketClientWrapper webSocketClient = WebSocketClientWrapper.getInstance();
        // The main process is recognized by its name equalling the package name. For example, a
        // process named "pkg:push" differs from "pkg", so it always sends a heartbeat instead of
        // starting the loop.
        boolean needKeepAlive = !webSocketClient.isConnected() && getCurrentProcessName(context).equals(context.getPackageName());

        GSLog.info("DLServiceManager needKeepAlive " + needKeepAlive);
        if (needKeepAlive) {
            startWorkService(context);
        } else { //send heart beat message
            // If the wrapper has no handle, one is created and registered so the heartbeat and the
            // daemon loop use the same stub.
            CloudPcWebsocketHandleStub webSocketHandle = (CloudPcWebsocketHandleStub) webSocketClient.getWebSocketHandleStub();
            if (webSocketHandle == null) {
                webSocketHandle = new CloudPcWebsocketHandleStub();
                webSocketClient.setWebSocketHandleStub(webSocketHandle);
            }
            webSocketHandle.sendKeepAliveMessage();
        }
    }

    private static final class SingletonHolder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }

}
