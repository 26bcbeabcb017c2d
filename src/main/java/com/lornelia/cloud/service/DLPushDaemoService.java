/*
 * A process-wide singleton, not an Android Service, that keeps a websocket connection alive with
 * an RxJava timer. The timer first ticks after 1 second and then every 10 seconds. On each tick it
 * reads the close code from the shared CloudPcWebsocketHandleStub. It either reconnects through
 * CloudSocketManager or sends a heartbeat. startService and stopService toggle
 * ServiceManager.keepAliveEnabled and replace or dispose the single subscription held in
 * keepAliveDisposable.
 */
package com.lornelia.cloud.service;

import android.content.Context;
import android.provider.Settings;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.CloudSocketManager;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.FileLogger;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;
import com.lornelia.gamestream.core.utils.GSLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 保持长连接的定时器
 */
public class DLPushDaemoService {

    private static final String TAG = "DLPushDaemoService";
    /**
     * This is the period between ticks; the first tick comes after 1 second, not after this
     * interval.
     */
    private static final int INTERVAL_SECONDS = 10;//发送心跳间隔时间
    private static final int RECONNECT_LIMIT = 6;

    /**
     * The count rises on each reconnect made for close codes 7 and 8, and drops back to 0 after a
     * heartbeat is sent.
     */
    private int reconnectCount = 0;

    private CloudPcWebsocketHandleStub webSocketHandle;
    private Disposable keepAliveDisposable;

    /**
     * The handle is first taken from WebSocketClientWrapper. While this field is still null, each
     * call also tries to set the Wi-Fi sleep policy to never. That settings write can throw, for
     * example without permission to write system settings, so the failure is only logged. If the
     * wrapper had no handle, a new one is created and registered so the wrapper and this class
     * share it.
     */
    private void ensureHandleStub() {
        if (null == webSocketHandle) {
            webSocketHandle = (CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub();
            try {
                Settings.System.putInt(
                        AppInfo.getContext().getContentResolver(),
                        Settings.System.WIFI_SLEEP_POLICY,
                        Settings.System.WIFI_SLEEP_POLICY_NEVER);
            } catch (Exception e) {
                GSLog.warning("DLPushDaemoService WIFI_SLEEP_POLICY e:" + e.getMessage());
            }
        }
        if (webSocketHandle == null) {
            webSocketHandle = new CloudPcWebsocketHandleStub();
            WebSocketClientWrapper.getInstance().setWebSocketHandleStub(webSocketHandle);
            GSLog.info("DLPushDaemoService init CloudPcWebsocketHandleStub");
        }
    }

    private void startWork() {

        GSLog.info("DLPushDaemoService --onStartCommand-->");
        ServiceManager.keepAliveEnabled = true;
        // The previous subscription is disposed so that calling startService repeatedly never
        // leaves two timers running.
        if (keepAliveDisposable != null && !keepAliveDisposable.isDisposed()) {
            keepAliveDisposable.dispose();
        }
        // Observable.interval emits on RxJava's computation scheduler by default, so onNext runs
        // off the main thread.
        Observable.interval(1, INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        try {
                            ensureHandleStub(); //确保websocketHandle不为null
                            int closeCode = webSocketHandle.getCloseCode();
                            WebSocketClientWrapper webSocketClientWrapper = WebSocketClientWrapper.getInstance();
                            // For close codes 7 and 8, the code reconnects only while disconnected
                            // and counts each attempt. Every other code goes to the default
                            // branch.
                            switch (closeCode) {
                                case 8:
                                case 7:
                                    if (!webSocketClientWrapper.isConnected()) {
                                        GSLog.info("DLPushDaemoService HTTP_STATUS_ERROR websocket reconnecting......");
                                        CloudSocketManager.getInstance().connect(); //重连操作
                                        FileLogger.clearFile(DateUtils.getNowWithMillis() + " DLPushDaemoService 111 doWork connect");
                                        reconnectCount++;
                                    }
                                    break;
                                default:
                                    if (webSocketClientWrapper.isConnected()) {
                                        // When connected but the handle reports needReconnect, the
                                        // code reconnects instead of sending a heartbeat. The
                                        // break also skips resetting reconnectCount.
                                        if (webSocketHandle.needReconnect()) {
                                            CloudSocketManager.getInstance().connect(); //重连操作
                                            GSLog.info("DLPushDaemoService needReconnect websocket reconnecting......");
                                            FileLogger.clearFile(DateUtils.getNowWithMillis() + " DLPushDaemoService 222 doWork connect");
                                            break;
                                        }
                                        webSocketHandle.sendKeepAliveMessage(); //心跳
                                        reconnectCount = 0;
                                    } else {
                                        // For any other close code while disconnected, the code
                                        // reconnects and reports an error event that carries the
                                        // close code.
                                        CloudSocketManager.getInstance().connect();
                                        AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                                                String.valueOf(closeCode),
                                                "webSocketClientWrapper 未连接发起重连 " + "当前版本" + AppInfo.getVersionName() + "用户名="
                                                        + DLUserManager.getInstance().getUserInfo().getUserName());
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            // Any failure during a tick is reported with code "99" and logged, and
                            // the tick then returns normally.
                            AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push), "99", "doWork 异常信息=" + e.getMessage());
                            GSLog.warning("DLPushDaemoService e: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored here so that startWork and stopWork can cancel
                        // this timer later.
                        keepAliveDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("==========doWork-->onError").append(e.getMessage());
                        // After onError the interval has ended, so one reconnect is attempted here
                        // and no further ticks follow.
                        CloudSocketManager.getInstance().connect();
                        FileLogger.clearFile(DateUtils.getNowWithMillis() + " DLPushDaemoService doWork connect"+" onError:"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void startService(Context context) {
        GSLog.info("DLPushDaemoService ---- startService");
        // The context is not used; this call starts or restarts the timer on the single instance.
        SingletonHolder.INSTANCE.startWork();
    }

    /**
     * The instance is created on first access to this holder class, which the class initialization
     * rules make thread-safe.
     */
    private static class SingletonHolder {
        private static final DLPushDaemoService INSTANCE = new DLPushDaemoService();
    }

    /**
     * ensureHandleStub runs first so that the handle is non-null before its last keep-alive
     * receive time is reset. Then the timer is disposed.
     */
    private void stopWork() {
        ServiceManager.keepAliveEnabled = false;
        ensureHandleStub();
        webSocketHandle.resetLastReceiveKeepAliveTime();
        if (keepAliveDisposable != null && !keepAliveDisposable.isDisposed()) {
            keepAliveDisposable.dispose();
        }
    }

    public static void stopService(Context context) {
        GSLog.info("DLPushDaemoService --- stopService");
        SingletonHolder.INSTANCE.stopWork();
    }

}
