/*
 * Lazily created singleton, using double-checked locking, whose start passes the stored
 * Application to WebSocketClient2 to open the socket.
 */
package com.lornelia.cloud.app.imwebsocket;

public class AppWebSocketManager {
    private static AppWebSocketManager instance;

    private AppWebSocketManager() {
    }

    public static AppWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (AppWebSocketManager.class) {
                if (instance == null)
                    instance = new AppWebSocketManager();
            }
        }

        return instance;
    }

    public void start() {
        WebSocketClient2.start(AppContext.application);
    }
}
