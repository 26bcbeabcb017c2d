/*
 * Controls the app's single WebSocket connection through WebSocketClientWrapper, using the
 * signed-in user's wss token. connect builds the URL from a mode-dependent base plus the token,
 * then replaces any existing connection. disconnect closes the connection, stops the push daemon
 * service, and sets a flag that makes later connect calls return until
 * setManuallyDisconnected(false) is called. A separate flag marks reconnection as blocked for ten
 * seconds, and callers read it through isReconnectBlocked.
 */
package com.lornelia.cloud.util;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.service.DLPushDaemoService;

import java.util.concurrent.TimeUnit;

public class WebSocketManager {

    /**
     * Volatile, so values written by the timer thread or by other callers are seen without
     * locking.
     */
    private volatile boolean manuallyDisconnected;
    private volatile boolean reconnectBlocked;

    private static String getWssBaseUrl() {
        return AppInfo.isDevelopMode() ? "wss://host-w.example?" : "";
    }

    private WebSocketManager() {
    }

    private static class SingletonHolder {
        private static WebSocketManager INSTANCE = new WebSocketManager();
    }

    public static WebSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static String buildConnectUrl(DLUserInfo userInfo) {
        // Logs the user name and the full connect URL, token included, at verbose level.
        AppLog.verbose(userInfo.getUserName());
        String connectUrl = getWssBaseUrl() + "token=" + userInfo.getWssToken();
        AppLog.verbose(connectUrl);
        return connectUrl;
    }

    public synchronized void connect() {
        AppLog.verbose("connect");
        if (manuallyDisconnected) {
            return;
        }
        DLUserInfo userInfo = DLUserManager.getInstance().getUserInfo();
        // Returns without connecting when the token is blank.
        if (StringUtils.isBlank(userInfo.getWssToken())) {
            return;
        }
        // Closes any current connection first, so only one client stays open.
        WebSocketClientWrapper.getInstance().disConnect();
        WebSocketClientWrapper.getInstance().connect(buildConnectUrl(userInfo));
    }

    public void disconnect() {
        AppLog.verbose("disconnect");
        manuallyDisconnected = true;
        WebSocketClientWrapper.getInstance().disConnect();
        DLPushDaemoService.stopService(AppInfo.getContext());
    }

    public boolean isReconnectBlocked() {
        return reconnectBlocked;
    }

    public boolean isManuallyDisconnected() {
        return manuallyDisconnected;
    }

    public synchronized void setManuallyDisconnected(boolean disconnected) {
        this.manuallyDisconnected = disconnected;
    }

    /**
     * 将重连操作临时屏蔽一段时间
     */

    public void blockReconnectTemporarily() {
        reconnectBlocked = true;

        // Each call starts its own timer. Calls at 0 s and 5 s both set the flag, and the first
        // timer clears it at 10 s, not 15 s. Observable.timer emits on RxJava's computation
        // scheduler.
        io.reactivex.Observable.timer(10 * 1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Long>() {

            @Override
            public void accept(Long along) throws Exception {
                reconnectBlocked = false;
            }
        });
    }
}
