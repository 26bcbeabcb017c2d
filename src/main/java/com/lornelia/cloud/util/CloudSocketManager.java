/*
 * Process-wide singleton that opens and closes the app's websocket through WebSocketClientWrapper.
 * connect returns early on three checks: a 10-second debounce, the manual-disconnect flag and a
 * blank token. Otherwise it drops any existing connection and connects to a URL built from a base
 * address plus the user's token. If connect throws an IllegalStateException whose message mentions
 * "initialized", it installs a handler stub and an OkHttp client and connects again. disconnect
 * sets the manual flag before closing, and connect stays refused until setDisconnected(false).
 */
package com.lornelia.cloud.util;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.service.DLPushDaemoService;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;
import com.lornelia.cloud.websocket.SocketHeaderInterceptor;
import com.lornelia.gamestream.core.utils.GSLog;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import app.log.Logger;

/**
 * websocket 连接管理
 */

public class CloudSocketManager  {


    /**
     * Start time of the last connect attempt, used for its 10-second debounce.
     */
    private long lastConnectTime;
    /** 屏蔽重连 */
    private volatile boolean reconnectBlocked;
    /** 用户主动断开 */
    private volatile boolean manuallyDisconnected;

    /**
     * The base URL already ends in "?", so "token=Bearer " plus the user's token becomes its first
     * query parameter. The user name and the base URL are logged.
     */
    private static String buildSocketUrl(DLUserInfo userInfo) {
        Logger.logTagged("新通讯", userInfo.getUserName());
        String wss_url = getWssBaseUrl();
        wss_url = wss_url + "token=Bearer " + userInfo.getWssToken();

        Logger.logTagged("新通讯", getWssBaseUrl());
        return wss_url;
    }

    /**
     * The backend.ws system property overrides everything and gets "?" appended. "test" and "pre"
     * each pick their own host, and "rc" shares the final host with every other environment.
     */
    private static String getWssBaseUrl() {
        if (System.getProperty("backend.ws") != null) return System.getProperty("backend.ws") + "?";

        if ("test".equals(App.getEnvironment())) {
            return "wss://socket-test.service.example?";
        } else if ("pre".equals(App.getEnvironment())) {
            return "wss://socket-pre.service.example?";
        } else if ("rc".equals(App.getEnvironment())) {
            return "wss://socket.service.example?";
        }
        return "wss://socket.service.example?";
    }

    /**
     * The holder class defers creation to the first call, relying on JVM class initialization for
     * thread safety.
     */
    public static CloudSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CloudSocketManager INSTANCE = new CloudSocketManager();
    }

    private CloudSocketManager() {


    }

    /**
     * Synchronized so that concurrent callers share the debounce. lastConnectTime is set before
     * the manual-disconnect and token checks, so even a refused call opens a 10-second window. For
     * example, a call at t=0 with a blank token makes a call at t=5s return early even if a token
     * has arrived since.
     */
    synchronized public void connect() {
        if (System.currentTimeMillis() - lastConnectTime < 10 * 1000){
            return;
        }

        lastConnectTime = System.currentTimeMillis();
        Logger.logTagged("新通讯", "connect");
        if(manuallyDisconnected){
            return;
        }

        DLUserInfo userInfo = DLUserManager.getInstance().getUserInfo();
        if (StringUtils.isBlank(userInfo.getWssToken())) {
            return;
        }
        WebSocketClientWrapper client = WebSocketClientWrapper.getInstance();
        client.disConnect();
        try {
            client.connect(buildSocketUrl(userInfo));
        } catch (IllegalStateException e) {
            // Any other IllegalStateException is rethrown wrapped.
            if (e.getMessage().contains("initialized")) {
                if (client.getWebSocketHandleStub() == null) {
                    client.setWebSocketHandleStub(new CloudPcWebsocketHandleStub());
                }
                okhttp3.OkHttpClient okHttpClient = null;
                // Debug builds leave the proxy unset, so the system proxy applies. Release builds
                // force Proxy.NO_PROXY. Both turn off OkHttp's retry on connection failure.
                if (GSLog.mIsDebug) {
                    okHttpClient = new okhttp3.OkHttpClient.Builder()
                        .retryOnConnectionFailure(false)
                        .addInterceptor(new SocketHeaderInterceptor())
                        .build();
                } else {
                    okHttpClient = new okhttp3.OkHttpClient.Builder()
                        .retryOnConnectionFailure(false)
                        .addInterceptor(new SocketHeaderInterceptor())
                        .proxy(Proxy.NO_PROXY)
                        .build();
                }
                client.initOkhttpClient(okHttpClient);
                // This second attempt sits outside the try, so a further IllegalStateException
                // propagates to the caller.
                client.connect(buildSocketUrl(userInfo));
            } else {
                throw new IllegalStateException(e);
            }
        }

    }

    /**
     * Also stops DLPushDaemoService.
     */
    public void disconnect() {
        Logger.logTagged("新通讯", "disconnect");

        // Set first so later connect calls return early.
        manuallyDisconnected = true;

        WebSocketClientWrapper client = WebSocketClientWrapper.getInstance();
        client.disConnect();
        DLPushDaemoService.stopService(AppInfo.getContext());
    }

    public boolean isReconnectBlocked() {
        return reconnectBlocked;
    }

    public boolean isDisconnected() {
        return manuallyDisconnected;
    }

    /**
     * Synchronized with connect so that changing the flag cannot interleave with a connect in
     * progress. Passing false is required before connect will open a socket again after
     * disconnect.
     */
    synchronized public void setDisconnected(boolean disconnected) {
        manuallyDisconnected = disconnected;
    }

    /**
     * Sets the flag and clears it 10 seconds later through an RxJava timer. Calling again inside
     * the window starts a second timer, but the first one still clears the flag at its own
     * 10-second mark.
     */
    public void blockReconnect() {
        reconnectBlocked = true;
        //延时取消屏蔽
        //noinspection ResultOfMethodCallIgnored
       Observable.timer(10 * 1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                reconnectBlocked = false;
            }
        });
    }
}
